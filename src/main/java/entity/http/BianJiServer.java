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
     * Arguments map by position; keep call sites in this order.
     */
    @FormUrlEncoded
    @POST("home/Mission/updateMission")
    Observable<String> updateMission(
            @Field("user_id") String user_id,
            @Field("mid") String mid,
            @Field("title") String title,
            @Field("min_number") String min_number,
            @Field("max_number") String max_number,
            @Field("type") String type,
            @Field("content") String content,
            @Field("content_img") String content_img

    );
}
