/*
 * Builds CollServer from the given Retrofit and passes uid, then aid, to enshrine when the request
 * layer asks for the observable.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.CollServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Adds mission aid to uid's favourites.
 */
public class CollApi extends BaseApi {

    public CollApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("CollApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        CollServer httpService = retrofit.create(CollServer.class);
        // User first, mission second.
        return httpService.enshrine(getUid(), getAid());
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
