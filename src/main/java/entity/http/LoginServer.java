/*
 * Logs in with phone and password as form fields, emitting the server's raw response text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 登录
 */

public interface LoginServer {

    @FormUrlEncoded
    @POST("home/user/login")
    Observable<String> Login(
            @Field("phone") String phone,
            @Field("password") String password
    );
}
