/*
 * Request that creates a recharge order: callers set uid, cliIp, money and type, and getObservable
 * passes them in that order to WxCServer.createRechargeOrder.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.WxCServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Creates a recharge order of money for uid.
 */
public class WxCApi extends BaseApi {

    public WxCApi() {
        setMethod("WxCApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        WxCServer httpService = retrofit.create(WxCServer.class);
        // Retrofit's Rx call adapter returns a cold Observable, so nothing is sent until the
        // manager subscribes.
        return httpService.createRechargeOrder(getUid(), getCliIp(), getMoney(), getType());
    }

    /**
     * money is kept as a string, so its format is whatever the caller sets.
     */
    private String uid,cliIp,money,type;/*string*/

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
