/*
 * Carries uid and aid into CancleAServer.cancelJoinMission when the request layer calls
 * getObservable; the two values are passed by position, user first.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.CancleAServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Withdraws uid's application to mission aid (cancelJoinMission).
 */
public class CancleActionApi extends BaseApi {

    public CancleActionApi() {
        // The tag names this request in the shared result callback, so its reply is not mistaken
        // for another one.
        setMethod("CancleActionApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        CancleAServer httpService = retrofit.create(CancleAServer.class);
        return httpService.cancelJoinMission(getUid(), getAid());
    }

    private String uid,aid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
