/*
 * Request for real-name verification: callers set uid, front and behind, then getObservable passes
 * all three to RenzhengServer.certification in that order.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.RenzhengServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Real-name verification of uid with the front and back ID card images.
 */
public class RenzhengApi extends BaseApi {

    public RenzhengApi() {
        setMethod("RenzhengApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        RenzhengServer httpService = retrofit.create(RenzhengServer.class);
        // front and behind are both plain strings, so swapping them would compile but send the
        // card sides reversed.
        return httpService.certification(getUid(), getFront(), getBehind());
    }

    /**
     * Each field stays null until its setter is called.
     */
    private String uid,front,behind;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBehind() {
        return behind;
    }

    public void setBehind(String behind) {
        this.behind = behind;
    }
}
