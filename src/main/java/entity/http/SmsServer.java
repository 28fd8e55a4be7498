/*
 * Requests an SMS check code for phone; the type field is sent alongside it and the reply is raw
 * text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 短信验证码
 */

public interface SmsServer {
    @FormUrlEncoded
    @POST("home/Sms/getCheckCode")
    Observable<String> getCheckCode(
            @Field("phone") String phone,
            @Field("type") String type
    );
}
