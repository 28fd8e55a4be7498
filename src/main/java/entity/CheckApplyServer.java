/*
 * Retrofit declaration of one form-encoded POST that sends applicant, operator, mission and type
 * as fields; the reply body arrives as a String through an rx Observable.
 */
package entity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Form-encoded POST to home/Mission/checkApply.
 */
public interface CheckApplyServer {
    @FormUrlEncoded
    @POST("home/Mission/checkApply")

    Observable<String> checkApply(@Field("apply_user_id") String apply_user_id,
                           @Field("operate_user_id") String operate_user_id,
                           @Field("mission_id") String mission_id,
                           @Field("type") String type);
}
