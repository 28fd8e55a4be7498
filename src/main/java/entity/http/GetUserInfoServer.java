/*
 * Fetches profile data with a form POST; two overloads share one path and differ only in the
 * fields they send.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取个人信息
 */

public interface GetUserInfoServer {

    @FormUrlEncoded
    @POST("home/user/getUserInfo")
    Observable<String> getUserInfo(
            @Field("user_id") String user_id
    );
    /**
     * This overload also sends check_user_id.
     */
    @FormUrlEncoded
    @POST("home/user/getUserInfo")
    Observable<String> getUserInfo(
            @Field("user_id") String user_id,
            @Field("check_user_id") String check_user_id
    );
}
