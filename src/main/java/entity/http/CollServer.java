/*
 * Adds a mission to a user's collection by form-posting user_id and mission_id, yielding the
 * unparsed response.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 社区收藏
 */

public interface CollServer {
    @FormUrlEncoded
    @POST("home/Mission/enshrine")
    Observable<String> enshrine(
            @Field("user_id") String user_id,
            @Field("mission_id") String mission_id
    );
}
