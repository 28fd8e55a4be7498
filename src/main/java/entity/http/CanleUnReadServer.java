/*
 * Marks one system message, msgid, as read for user uid with a form POST that returns the raw
 * response string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 取消未读消息
 */

public interface CanleUnReadServer {

    @FormUrlEncoded
    @POST("home/common/updateSysMsgStatus")
    Observable<String> updateSysMsgStatus(

            @Field("uid") String uid,
            @Field("msgid") String msgid

    );
}
