/*
 * Request for a user's tags: id is set first and getObservable passes it to StyleServer.getTag.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.StyleServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Personal tags of user id.
 */
public class StyleApi extends BaseApi {

    public StyleApi() {
        setMethod("StyleApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        StyleServer httpService = retrofit.create(StyleServer.class);
        return httpService.getTag(getId());
    }

    /**
     * Holds the user id; it stays null if setId is never called before the request is built.
     */
    private String id;/*string*/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
