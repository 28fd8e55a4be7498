/*
 * Publishes a mission by form-posting twelve fields, from user_id through content_img, and emits
 * the server's raw reply as a string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 发布活动
 */

public interface SeedActionServer {
    /**
     * Dates, counts and expenditure all go as strings that the caller formats; Retrofit omits any
     * field whose value is null.
     */
    @FormUrlEncoded
    @POST("home/Mission/saveMission")
    Observable<String> saveMission(
            @Field("user_id") String user_id,
            @Field("title_img") String title_img,
            @Field("title") String title,
            @Field("address") String address,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("min_number") String min_number,
            @Field("max_number") String max_number,
            @Field("expenditure") String expenditure,
            @Field("type") String type,
            @Field("content") String content,
            @Field("content_img") String content_img
    );
}
