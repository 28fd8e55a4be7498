package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.JoinServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Its method tag is "GetMission", not the class name. Reply handlers must match that string.
 */
public class JoinApi extends BaseApi {

    public JoinApi() {
        setMethod("GetMission");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        JoinServer httpService = retrofit.create(JoinServer.class);
        // Sends num first, then mission_id.
        return httpService.Join(getNum(), getMission_id());
    }

    private String num,mission_id;/*string*/

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }
}
