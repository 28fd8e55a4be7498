/*
 * Retrofit interface that posts the form field "sid" to the ID search endpoint and emits the reply
 * as a String Observable.
 */
package entity.http.mapserver;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SearchForIDServer {
    @FormUrlEncoded
    @POST("home/Search/idSearch")
    Observable<String> idSearch(@Field("sid")String sid);
}
