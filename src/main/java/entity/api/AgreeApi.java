package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.AgreedServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Accepts aid's friend request for uid (the logged-in user): uid goes out as request_user_id,
 * aid as friend_user_id, the same order as DelFriendApi.
 */
public class AgreeApi extends BaseApi {

    public AgreeApi() {
        setMethod("AgreeApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        AgreedServer httpService = retrofit.create(AgreedServer.class);
        return httpService.agree(getUid(), getAid());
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
