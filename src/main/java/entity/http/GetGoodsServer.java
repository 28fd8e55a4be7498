/*
 * Queries goods for the sid form field; the server's reply is emitted unparsed as a string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 查询商品
 */

public interface GetGoodsServer {

    @FormUrlEncoded
    @POST("home/Goods/getGoods")
    Observable<String> getGoods(
            @Field("sid") String sid
    );
}
