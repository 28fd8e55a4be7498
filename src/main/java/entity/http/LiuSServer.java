/*
 * Requests a prepay id for an order by form-posting uid, client IP, order number and total_fee;
 * all values travel as strings.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取预支付ID
 */

public interface LiuSServer {
    @FormUrlEncoded
    @POST("home/payment/getPrePayId")
    Observable<String> getPrePayId(
            @Field("uid") String uid,
            @Field("cliIp") String cliIp,
            @Field("orderNo") String orderNo,
            @Field("total_fee") String total_fee

    );

}
