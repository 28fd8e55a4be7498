/*
 * Request for the coupon list: callers set uid and aid, and getObservable passes them, uid first,
 * to OrderServer.myCouponList.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.OrderServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Coupon list of uid; aid is the coupon type.
 */
public class OrderApi extends BaseApi {

    public OrderApi() {
        setMethod("OrderApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        OrderServer httpService = retrofit.create(OrderServer.class);
        return httpService.myCouponList(getUid(), getAid());
    }

    /**
     * Both stay null until set; getObservable reads them once, when the request is built.
     */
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
