/*
 * Requests startup page content for the given place with a form POST, emitting the raw response
 * text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取启动页
 */

public interface GuiServer {
    @FormUrlEncoded
    @POST("home/common/getStartupPage")
    Observable<String> getStartupPage(
            @Field("place") String place
    );
}
