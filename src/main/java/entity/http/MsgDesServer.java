package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 系统消息
 */

public interface MsgDesServer {
    /**
     * System messages for user uid.
     */
    @FormUrlEncoded
    @POST("home/common/getRongyunSysMsg")
    Observable<String> getRongyunSysMsg(
            @Field("uid") String uid
    );
}
