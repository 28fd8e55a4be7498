/*
 * Sends uid and aid to DinDanServer.orderList when getObservable runs; if aid is never set, null
 * is passed as the second argument.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.DinDanServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Order list of uid; aid is the order type (null = every order).
 */
public class DingDanApi extends BaseApi {

    public DingDanApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("DingDanApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        DinDanServer httpService = retrofit.create(DinDanServer.class);
        // Both values are read at call time.
        return httpService.orderList(getUid(), getAid());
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
