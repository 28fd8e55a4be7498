/*
 * Loads the account data for user_id with a form POST, emitting the raw response text.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 查询我的账户
 */

public interface MZhangHuServer {
    @FormUrlEncoded
    @POST("home/Account/userAccount")
    Observable<String> userAccount(
            @Field("user_id") String user_id
    );
}
