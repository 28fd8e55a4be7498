/*
 * Lists the missions the user pushed, through myPushMission; the method name matches
 * MyMissionServer's, but the path differs.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 我发布的活动
 */

public interface MySingUpServer {
    @FormUrlEncoded
    @POST("home/Mission/myPushMission")
    Observable<String> getMyMission(
            @Field("user_id") String user_id
    );
}
