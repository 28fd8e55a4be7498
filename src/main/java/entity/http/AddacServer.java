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
     * Values are posted by position as apply_user_id, operate_user_id, mission_id and type,
     * whatever the Java names.
     */
    @FormUrlEncoded
    @POST("home/Mission/checkApply")
    Observable<String> add(
            @Field("apply_user_id") String request_user_id,
            @Field("operate_user_id") String friend_user_id,
            @Field("mission_id") String mission_id,
            @Field("type") String type
    );

}
