/*
 * Asks whether user uid has bought a ticket for sid, using a form POST that returns raw text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 是否已购买票
 */

public interface IsPayServer {
    @FormUrlEncoded
    @POST("home/Order/isbuyscenic")
    Observable<String> isBuyScenic(
            @Field("uid") String uid,
            @Field("sid") String sid
    );
}
