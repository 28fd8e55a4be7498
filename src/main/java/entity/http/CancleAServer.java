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
     * Withdraws the user's application; the sid argument is posted as mid.
     */
    @FormUrlEncoded
    @POST("home/mission/cancelJoinMission")
    Observable<String> getcccc(
            @Field("uid") String uid,
            @Field("mid") String sid
    );
}
