/*
 * Fetches a user's order list filtered by the type form field; the result is the unparsed body.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 查询订单
 */

public interface DinDanServer {
    @FormUrlEncoded
    @POST("home/order/orderList")
    Observable<String> orderList(
            @Field("uid") String uid,
            @Field("type") String type
    );
}
