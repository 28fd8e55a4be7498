/*
 * Creates an order from the uid, gid and dcid form fields and emits the server's raw reply as a
 * string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 生成订单
 */

public interface CDingDServer {
    @FormUrlEncoded
    @POST("home/order/createOrder")
    Observable<String> createOrder(
            @Field("uid") String uid,
            @Field("gid") String gid,
            @Field("dcid") String dcid
    );
}
