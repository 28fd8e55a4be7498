/*
 * Passes id to GetFriendListServer.getFriends when the request layer builds the call.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GetFriendListServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Friend list of user id.
 */
public class GetfFriendlistApi extends BaseApi {

    public GetfFriendlistApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("GetfFriendlistApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        GetFriendListServer httpService = retrofit.create(GetFriendListServer.class);
        return httpService.getFriends(getId());
    }

    private String id;/*string*/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
