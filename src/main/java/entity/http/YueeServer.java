/*
 * Pays an order from balance by form-posting uId, client IP and orderNo, emitting the raw response
 * string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 余额支付
 */

public interface YueeServer {
    @FormUrlEncoded
    @POST("home/payment/balancePay")
    Observable<String> balancePay(
            @Field("uId") String uId,
            @Field("cliIp") String cliIp,
            @Field("orderNo") String orderNo
    );
}
