/*
 * Builds CanleUnReadServer and passes uid and mid, in that order, to updateSysMsgStatus when the
 * request layer asks for the observable.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.CanleUnReadServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Marks system message mid as read for uid.
 */
public class CanleUnReadApi extends BaseApi {

    public CanleUnReadApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("CanleUnReadApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        CanleUnReadServer httpService = retrofit.create(CanleUnReadServer.class);
        return httpService.updateSysMsgStatus(getUid(), getMid());
    }

    /**
     * Both stay null until they are set, and they are passed on as they are.
     */
    private String uid,mid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
