/*
 * Loads the coupon list for user_id filtered by type, using a form POST that returns the raw
 * response.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 优惠券
 */

public interface OrderServer {
    @FormUrlEncoded
    @POST("home/coupon/myCouponList")
    Observable<String> myCouponList(
            @Field("user_id") String user_id,
            @Field("type") String type
    );
}
