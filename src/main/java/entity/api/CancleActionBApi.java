/*
 * Sends uid, then aid, to CancleBServer.cancelMission; it differs from CancleActionApi only in the
 * service and the call it uses.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.CancleBServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Cancels mission aid published by uid (cancelMission).
 */
public class CancleActionBApi extends BaseApi {

    public CancleActionBApi() {
        // The tag tells this reply apart in the shared result callback.
        setMethod("CancleActionBApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        CancleBServer httpService = retrofit.create(CancleBServer.class);
        // The values are read when getObservable runs, so both setters must be called before the
        // request starts.
        return httpService.cancelMission(getUid(), getAid());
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
