/*
 * Removes a mission from a user's collection by posting user_id and mission_id as form fields; the
 * reply is a raw string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 取消社区收藏
 */

public interface CollMServer {
    @FormUrlEncoded
    @POST("home/Mission/delEnshrine")
    Observable<String> delEnshrine(
            @Field("user_id") String user_id,
            @Field("mission_id") String mission_id
    );
}
