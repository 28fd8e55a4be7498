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
     * Cancels a published mission; the sid argument is posted as mid.
     */
    @FormUrlEncoded
    @POST("home/mission/cancelMission")
    Observable<String> getcccc(
            @Field("uid") String uid,
            @Field("mid") String sid
    );
}
