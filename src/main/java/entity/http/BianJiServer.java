package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 编辑
 */

public interface BianJiServer {

    /**
     * Arguments map by position, so friend_user_id is sent as mid and mission_id as title; keep
     * call sites in this order.
     */
    @FormUrlEncoded
    @POST("home/Mission/updateMission")
    Observable<String> add(
            @Field("user_id") String request_user_id,
            @Field("mid") String friend_user_id,
            @Field("title") String mission_id,
            @Field("min_number") String min_number,
            @Field("max_number") String max_number,
            @Field("type") String type,
            @Field("content") String content,
            @Field("content_img") String content_img

    );
}
