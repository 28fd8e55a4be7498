/*
 * Registers an account with phone, password and check code; the Java parameter userphone is posted
 * as phone.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 注册
 */

public interface RegistServer {

    @FormUrlEncoded
    @POST("home/user/register")
    Observable<String> register(
            @Field("phone") String userphone,
            @Field("password") String password,
            @Field("checkcode") String checkcode
    );
}
