/*
 * Request for the account call: uid is set first, and getObservable passes it to the userAccount
 * endpoint of MZhangHuServer.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MZhangHuServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Account details of uid.
 */
public class MZhangHuApi extends BaseApi {

    public MZhangHuApi() {
        setMethod("MZhangHuApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MZhangHuServer httpService = retrofit.create(MZhangHuServer.class);
        return httpService.userAccount(getUid());
    }

    /**
     * Stays null until setUid is called; getObservable reads it only when the request is built.
     */
    private String uid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
