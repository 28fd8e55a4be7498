/*
 * Sends a friend request by form-posting the requesting and accepting user ids, returning the raw
 * response text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 添加好友
 */

public interface AddFriendServer {

    @FormUrlEncoded
    @POST("home/user/addFriends")
    Observable<String> add(
            @Field("request_user_id") String request_user_id,
            @Field("accept_user_id") String accept_user_id);

}
