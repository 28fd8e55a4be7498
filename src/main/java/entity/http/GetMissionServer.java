/*
 * Requests the mission list, passing num as a form field and emitting the raw response body.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取活动列表
 */

public interface GetMissionServer {
    @FormUrlEncoded
    @POST("home/Mission/getMissionList")
    Observable<String> getMissionList(
            @Field("num") String num
    );
}
