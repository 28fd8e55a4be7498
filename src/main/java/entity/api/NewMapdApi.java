/*
 * Location-search request sent with the progress display off. getObservable passes lat, longl and
 * is_hint, in that order, to NewMaoServer.locationSearch.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.NewMaoServer;

import retrofit2.Retrofit;

import rx.Observable;

public class NewMapdApi extends BaseApi {

    public NewMapdApi() {
        setShowProgress(false);
        setMethod("NewMapdApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        NewMaoServer httpService = retrofit.create(NewMaoServer.class);
        return httpService.locationSearch(getLat(), getLongl(), getIs_hint());
    }

    /**
     * All three are held as strings, so coordinates must be formatted as text before being set. An
     * unset one is passed as null.
     */
    private String lat, longl, is_hint;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongl() {
        return longl;
    }

    public void setLongl(String longl) {
        this.longl = longl;
    }

    public String getIs_hint() {
        return is_hint;
    }

    public void setIs_hint(String is_hint) {
        this.is_hint = is_hint;
    }
}
