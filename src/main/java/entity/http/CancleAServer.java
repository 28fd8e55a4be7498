package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 取消报名活动
 */

public interface CancleAServer {
    /**
     * Withdraws the user's application to mission mid.
     */
    @FormUrlEncoded
    @POST("home/mission/cancelJoinMission")
    Observable<String> cancelJoinMission(
            @Field("uid") String uid,
            @Field("mid") String mid
    );
}
