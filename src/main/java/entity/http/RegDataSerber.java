/*
 * Saves profile data by form-posting id, username, sex, borndate, tag and imgPath; Retrofit leaves
 * any null argument out of the form.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 保存用户资料
 */

public interface RegDataSerber {
    @FormUrlEncoded
    @POST("home/user/saveUserData")
    Observable<String> setMyData(

            @Field("id") String id,
            @Field("username") String username,
            @Field("sex") String sex,
            @Field("borndate") String borndate,
            @Field("tag") String tag,
            @Field("imgPath") String imgPath
    );
}
