/*
 * Submits real-name certification for uid with the front and behind values as form fields,
 * emitting the raw reply.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 实名认证
 */

public interface RenzhengServer {
    @FormUrlEncoded
    @POST("home/user/certification")
    Observable<String> certification(
            @Field("uid") String uid,
            @Field("front") String front,
            @Field("behind") String behind

    );
}
