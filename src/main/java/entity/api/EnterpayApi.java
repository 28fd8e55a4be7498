/*
 * Request object for the payment-status query. The caller sets payid, and getObservable passes it
 * to EnterpayServer.getPayInfo.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.EnterpayServer;

import retrofit2.Retrofit;

import rx.Observable;

public class EnterpayApi extends BaseApi {

    public EnterpayApi() {
        // Result listeners compare the reported method against this name to tell this response
        // apart.
        setMethod("EnterpayApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        EnterpayServer httpService = retrofit.create(EnterpayServer.class);
        return httpService.getPayInfo(getPayid());
    }

    private String payid;

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }
}
