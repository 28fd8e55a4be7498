/*
 * Resets a password with a form POST of phone, new password and check code; the parameter
 * userphone is sent under the field name phone.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 忘记密码
 */

public interface ForgetServer {
    @FormUrlEncoded
    @POST("home/user/updatePwd")
    Observable<String> setpassword(
            @Field("phone") String userphone,
            @Field("password") String password,
            @Field("checkcode") String checkcode

    );
}
