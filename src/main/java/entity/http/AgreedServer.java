/*
 * Accepts a friend request with a form POST of both user ids; the response body arrives unparsed
 * as a string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 同意好友请求
 */

public interface AgreedServer {
    @FormUrlEncoded
    @POST("home/user/agreeFriendRequest")
    Observable<String> agree(
            @Field("request_user_id") String request_user_id,
            @Field("friend_user_id") String friend_user_id
    );
}
