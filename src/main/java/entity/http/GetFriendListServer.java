/*
 * Loads the friend list for user_id through a form POST, emitting the raw response text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 通讯录
 */

public interface GetFriendListServer {
    @FormUrlEncoded
    @POST("home/user/friendList")
    Observable<String> getFriends(
            @Field("user_id") String user_id
    );
}
