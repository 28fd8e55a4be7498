package entity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Form-encoded POST to home/Mission/checkApply. Parameter names differ from the form keys: id maps
 * to operate_user_id and mid to mission_id.
 */
public interface QQQQServer {
    @FormUrlEncoded
    @POST("home/Mission/checkApply")

    Observable<String> add(@Field("apply_user_id") String userid,
                           @Field("operate_user_id") String id,
                           @Field("mission_id") String mid,
                           @Field("type") String type);
}
