/*
 * Creates a recharge order from uId, client IP, money and type; the field name uId differs in case
 * from the uid used by other services.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 创建充值订单
 */

public interface WxCServer {
    @FormUrlEncoded
    @POST("home/order/createRechargeOrder")
    Observable<String> createRechargeOrder(
            @Field("uId") String uId,
            @Field("cliIp") String cliIp,
            @Field("money") String money,
            @Field("type") String type
    );

}
