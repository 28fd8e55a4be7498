/*
 * Retrofit interface that posts the form field "word" to the scenery search endpoint and emits the
 * reply as a String Observable.
 */
package entity.http.mapserver;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ScenerySearchServer {
    @FormUrlEncoded
    @POST("home/Search/scenerySearch")
    Observable<String> scenerySearch(@Field("word") String word);
}
