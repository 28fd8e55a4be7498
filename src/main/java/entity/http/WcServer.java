package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 搜索
 */

public interface WcServer {
    /**
     * Page and radius are passed as strings.
     */
    @FormUrlEncoded
    @POST("home/Search/search")
    Observable<String> search(
            @Field("type") String type,
            @Field("location") String location,
            @Field("city") String city,
            @Field("page") String page,
            @Field("radius") String radius
    );
}
