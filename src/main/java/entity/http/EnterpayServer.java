/*
 * Retrieves payment details for one order number with a form POST, emitting the raw response
 * string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取支付信息
 */

public interface EnterpayServer {
    @FormUrlEncoded
    @POST("home/payment/getPayInfo")
    Observable<String> getPayInfo(
            @Field("orderNo") String orderNo
    );
}
