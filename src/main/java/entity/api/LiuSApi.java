/*
 * Holds the user, client IP, order number and total fee as strings and passes them to
 * LiuSServer.getPrePayId in that order when getObservable runs.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.LiuSServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Asks for a WeChat prepay id for order orderNo. The tag "LiuSApi" is compared as a literal
 * by the order lists.
 */
public class LiuSApi extends BaseApi {

    public LiuSApi() {
        // Renaming this tag would break those literal comparisons, so replies would no longer be
        // recognised.
        setMethod("LiuSApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        LiuSServer httpService = retrofit.create(LiuSServer.class);
        // The arguments follow getPrePayId's parameter order; all four are Strings, so a swap
        // would still compile.
        return httpService.getPrePayId(getUid(), getCliIp(), getOrderNo(), getTotal_fee());
    }

    /**
     * total_fee is forwarded unparsed, and its unit and format are whatever the caller sets.
     */
    private String uid,cliIp,orderNo,total_fee;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCliIp() {
        return cliIp;
    }

    public void setCliIp(String cliIp) {
        this.cliIp = cliIp;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
