/*
 * Lists the user's missions from myMissionList by posting user_id; the response body comes back
 * unparsed.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 我的活动
 */

public interface MyMissionServer {
    @FormUrlEncoded
    @POST("home/Mission/myMissionList")
    Observable<String> getMyMission(
            @Field("user_id") String user_id
    );
}
