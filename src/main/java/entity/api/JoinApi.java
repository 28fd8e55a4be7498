/*
 * Request object whose method name is GetMission. getObservable sends the caller's user_id and
 * mission_id to JoinServer.Join.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.JoinServer;

import retrofit2.Retrofit;

import rx.Observable;

public class JoinApi extends BaseApi {

    public JoinApi() {
        setMethod("GetMission");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        JoinServer httpService = retrofit.create(JoinServer.class);
        // Sends user_id first, then mission_id.
        return httpService.Join(getUser_id(), getMission_id());
    }

    /**
     * Both ids are held as strings and passed unchanged. Either is null until set.
     */
    private String user_id,mission_id;/*string*/

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }
}
