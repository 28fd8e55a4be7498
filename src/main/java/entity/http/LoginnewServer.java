/*
 * Logs in with phone and SMS check code instead of a password; the response is returned unparsed.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 验证码登录
 */

public interface LoginnewServer {

    @FormUrlEncoded
    @POST("home/user/phoneLogin")
    Observable<String> Login(
            @Field("phone") String phone,
            @Field("checkcode") String checkcode
    );
}
