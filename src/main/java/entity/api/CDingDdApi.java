package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.CDingDServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Creates an order of goods aid for uid.
 */
public class CDingDdApi extends BaseApi {

    public CDingDdApi() {
        setMethod("CDingDdApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        CDingDServer httpService = retrofit.create(CDingDServer.class);
        // dcid (a coupon) is never chosen, so it is sent as null and left out of the form.
        return httpService.createOrder(getUid(), getAid(), null);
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
