/*
 * Fetches the personal tags for id with a form POST, emitting the raw response.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 个人标签
 */

public interface StyleServer {
    @FormUrlEncoded
    @POST("home/user/getTag")
    Observable<String> getTag(
            @Field("id") String id
    );
}
