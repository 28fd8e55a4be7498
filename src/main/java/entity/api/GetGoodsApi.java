/*
 * Passes sid to GetGoodsServer.getGoods when the request layer asks for the observable.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GetGoodsServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Goods of scenic spot sid.
 */
public class GetGoodsApi extends BaseApi {

    public GetGoodsApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("GetGoodsApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        GetGoodsServer httpService = retrofit.create(GetGoodsServer.class);
        return httpService.getGoods(getSid());
    }

    private String sid;/*string*/

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
