package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 取消发布活动
 */

public interface CancleBServer {
    /**
     * Cancels the user's published mission mid.
     */
    @FormUrlEncoded
    @POST("home/mission/cancelMission")
    Observable<String> cancelMission(
            @Field("uid") String uid,
            @Field("mid") String mid
    );
}
