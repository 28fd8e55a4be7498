/*
 * Checks whether user_id has completed real-name identification; the response is emitted unparsed
 * as a string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 查询是否已实名认证
 */

public interface ISRServer {
    @FormUrlEncoded
    @POST("home/user/isIdentification")
    Observable<String> isIdentification(
            @Field("user_id") String user_id);
}
