/*
 * Applies to join a mission by posting user_id and mission_id as form fields; the raw reply is
 * emitted.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 申请加入
 */

public interface JoinServer {
    @FormUrlEncoded
    @POST("home/Mission/apply")
    Observable<String> Join(
            @Field("user_id") String user_id,
            @Field("mission_id") String mission_id
    );
}
