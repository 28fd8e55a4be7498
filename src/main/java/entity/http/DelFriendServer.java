/*
 * Removes a friendship by posting the requester's and the friend's ids as form fields, emitting
 * the raw response text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 删除好友
 */

public interface DelFriendServer {
    @FormUrlEncoded
    @POST("home/user/delFriends")
    Observable<String> delFriends(
            @Field("request_user_id") String request_user_id,
            @Field("friend_user_id") String friend_user_id
    );
}
