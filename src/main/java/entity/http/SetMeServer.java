/*
 * Updates one profile attribute: the key field names it and value carries its new content, posted
 * for uid.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 修改个人信息
 */

public interface SetMeServer {
    @FormUrlEncoded
    @POST("home/user/saveUserInfo")
    Observable<String> saveUserInfo(
            @Field("uid") String uid,
            @Field("key") String key,
            @Field("value") String value);
}
