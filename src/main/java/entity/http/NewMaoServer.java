package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 位置搜索
 */

public interface NewMaoServer {
    /**
     * longs is posted as long (a Java keyword); coordinates go as strings.
     */
    @FormUrlEncoded
    @POST("home/Search/locationSearch")
    Observable<String> locationSearch(
            @Field("lat") String lat,
            @Field("long") String longs,
            @Field("is_hint") String is_hint
    );
}
