/*
 * Request for the nearby search: callers set type, location, city, page and radius, and
 * getObservable sends the five strings to WcServer.search in that order.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.WcServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Nearby search by type, page and radius in metres.
 */
public class WcApi extends BaseApi {

    public WcApi() {
        setMethod("WcApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        WcServer httpService = retrofit.create(WcServer.class);
        // Order matters here. All five parameters are strings, so a mismatch with the search
        // signature would still compile and could, for example, send the radius as the page.
        return httpService.search(getType(), getLocation(), getCity(), getPage(), getRadius());
    }

    /**
     * page and radius are text too, so the caller turns a number such as 2000 into "2000" before
     * setting it.
     */
    private String type,location,city,page,radius;/*string*/

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
