/*
 * Request for mission details: callers set mission_id and user_id, and getObservable hands both,
 * in that order, to MissionDesServer.getMissiondec.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MissionDesServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Details of mission_id as seen by user_id ("" when nobody is logged in).
 */
public class MissionDesApi extends BaseApi {

    public MissionDesApi() {
        setMethod("MissionDesApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MissionDesServer httpService = retrofit.create(MissionDesServer.class);
        // Argument order must match the parameter order of getMissiondec. Both are plain strings,
        // so a swap would still compile.
        return httpService.getMissiondec(getMission_id(), getUser_id());
    }

    /**
     * Both stay null until their setters run.
     */
    private String mission_id,user_id;/*string*/

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
