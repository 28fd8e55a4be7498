/*
 * Fetches one mission's details, posting mission_id first and user_id second; the reply is a raw
 * string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取活动详情
 */

public interface MissionDesServer {
    @FormUrlEncoded
    @POST("home/Mission/getMissionInfo")
    Observable<String> getMissiondec(
            @Field("mission_id") String mission_id,
            @Field("user_id") String user_id

    );
}
