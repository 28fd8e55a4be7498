/*
 * Balance-payment request. The caller sets uid, client ip and order number, and getObservable
 * passes them in that order to YueeServer.balancePay. The progress setting is left as BaseApi sets
 * it.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.YueeServer;

import retrofit2.Retrofit;

import rx.Observable;

public class YueApi extends BaseApi {

    public YueApi() {
        setMethod("YueApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        YueeServer httpService = retrofit.create(YueeServer.class);
        return httpService.balancePay(getUid(), getCliIp(), getOrderNo());
    }

    /**
     * Each value is passed as held, null if never set.
     */
    private String uid,cliIp,orderNo;/*string*/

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
}
