package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 审核报名人员
 */

public interface AddacServer {

    /**
     * Values are posted by position as apply_user_id, operate_user_id, mission_id and type.
     */
    @FormUrlEncoded
    @POST("home/Mission/checkApply")
    Observable<String> checkApply(
            @Field("apply_user_id") String apply_user_id,
            @Field("operate_user_id") String operate_user_id,
            @Field("mission_id") String mission_id,
            @Field("type") String type
    );

}
