package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MissionDesServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Details of mission num as seen by user id ("" when nobody is logged in).
 */
public class MissionDesApi extends BaseApi {

    public MissionDesApi() {
        setMethod("MissionDesApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MissionDesServer httpService = retrofit.create(MissionDesServer.class);
        return httpService.getMissiondec(getNum(), getId());
    }

    private String num,id;/*string*/

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
