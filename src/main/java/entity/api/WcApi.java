package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.WcServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Nearby search: keywords is the type, dex the page, r the radius in metres.
 */
public class WcApi extends BaseApi {

    public WcApi() {
        setMethod("WcApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        WcServer httpService = retrofit.create(WcServer.class);
        return httpService.search(getKeywords(), getLocation(), getCity(), getDex(), getR());
    }

    private String keywords,location,city,dex,r;/*string*/

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDex() {
        return dex;
    }

    public void setDex(String dex) {
        this.dex = dex;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }
}
