/*
 * Passes uid to ISRServer.isIdentification when the request layer builds the call; the reply is
 * read by whoever handles the tag.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.ISRServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Asks whether uid has passed real-name verification; the reply carries "status".
 */
public class IsRApi extends BaseApi {

    public IsRApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("IsRApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ISRServer httpService = retrofit.create(ISRServer.class);
        return httpService.isIdentification(getUid());
    }

    private String uid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
