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
     * The num argument is posted under the form key uid.
     */
    @FormUrlEncoded
    @POST("home/common/getRongyunSysMsg")
    Observable<String> getMissiondec(
            @Field("uid") String num
    );
}
