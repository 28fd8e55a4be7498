package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MyMissionServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Missions user num has applied to.
 */
public class MyMissionApi extends BaseApi {

    public MyMissionApi() {
        setMethod("MyMissionApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MyMissionServer httpService = retrofit.create(MyMissionServer.class);
        return httpService.getMyMission(getNum());
    }

    private String num;/*string*/

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
