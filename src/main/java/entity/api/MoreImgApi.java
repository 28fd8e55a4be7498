/*
 * Request object for a multipart image upload with the progress display on. The caller sets the
 * parts list, and getObservable sends it through MoreImgServer.uploadImage under the method name
 * moreImg.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MoreImgServer;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;

public class MoreImgApi extends BaseApi {

    public MoreImgApi() {
        setShowProgress(true);
        setMethod("moreImg");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MoreImgServer httpService = retrofit.create(MoreImgServer.class);
        return httpService.uploadImage(getParts());
    }

    /**
     * Passed as held, so it must be set before the request is issued.
     */
    private List<MultipartBody.Part> parts;

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public void setParts(List<MultipartBody.Part> parts) {
        this.parts = parts;
    }
}
