package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.AddacServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Sends applicant, operator, mission and type through AddacServer.checkApply, in that order.
 */
public class AddacApi extends BaseApi {

    private String apply_user_id,operate_user_id,mission_id;/*string*/
    private String type;

    public AddacApi() {
        // Callers compare a reply's method tag against this name to know which request it answers.
        setMethod("AddacApi");
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {

        AddacServer httpService = retrofit.create(AddacServer.class);
        return httpService.checkApply(getApply_user_id(), getOperate_user_id(), getMission_id(), getType());
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getApply_user_id() {
        return apply_user_id;
    }

    public void setApply_user_id(String apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public String getOperate_user_id() {
        return operate_user_id;
    }

    public void setOperate_user_id(String operate_user_id) {
        this.operate_user_id = operate_user_id;
    }

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }

    // The applicant.
    public void setUid(String uid) {
        setApply_user_id(uid);
    }

    // The logged-in user who decides.
    public void setOid(String oid) {
        setOperate_user_id(oid);
    }

    public void setMid(String mid) {
        setMission_id(mid);
    }
}
