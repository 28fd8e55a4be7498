/*
 * Request for the applied-missions list: user_id is set first and getObservable forwards it to
 * MyMissionServer.getMyMission.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MyMissionServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Missions user_id has applied to.
 */
public class MyMissionApi extends BaseApi {

    public MyMissionApi() {
        setMethod("MyMissionApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MyMissionServer httpService = retrofit.create(MyMissionServer.class);
        // A new service proxy is created from the given Retrofit on each call, and only user_id is
        // sent.
        return httpService.getMyMission(getUser_id());
    }

    private String user_id;/*string*/

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
