/*
 * Passes uid, then aid, to DelFriendServer.delFriends once the request layer calls getObservable
 * with its Retrofit instance.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.DelFriendServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Removes friend aid from uid's friends.
 */
public class DelFriendApi extends BaseApi {

    public DelFriendApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("DelFriendApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        DelFriendServer httpService = retrofit.create(DelFriendServer.class);
        // A new service proxy is created from retrofit on each call.
        return httpService.delFriends(getUid(), getAid());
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
