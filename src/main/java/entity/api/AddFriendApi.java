/*
 * Request object for the shared Retrofit/Rx request layer: setters fill uid and aid, then
 * getObservable builds AddFriendServer and passes them to add in that order.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.AddFriendServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Friend request from uid (the logged-in user) to aid.
 */
public class AddFriendApi extends BaseApi {

    public AddFriendApi() {
        // The method tag lets a shared listener tell this reply from the others.
        setMethod("AddFriendApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        AddFriendServer httpService = retrofit.create(AddFriendServer.class);
        return httpService.add(getUid(), getAid());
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
