/*
 * Request for the published-missions list: user_id is set first and getObservable forwards it to
 * MySingUpServer, whose method is also named getMyMission.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MySingUpServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Missions user_id has published.
 */
public class MySingUpApi extends BaseApi {

    public MySingUpApi() {
        // This tag, not the service method name, is what lets onNext tell this reply from
        // MyMissionApi's.
        setMethod("MySingUpApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MySingUpServer httpService = retrofit.create(MySingUpServer.class);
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
