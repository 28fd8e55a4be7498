/*
 * Request object for a multipart image upload with the progress display on. The caller sets the
 * parts, and getObservable hands them to HeadImgServer.uploadImage.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.HeadImgServer;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;

public class HeadImgApi extends BaseApi {

    public HeadImgApi() {
        setShowProgress(true);
        setMethod("uploadHeadImg");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        HeadImgServer httpService = retrofit.create(HeadImgServer.class);
        return httpService.uploadImage(getParts());
    }

    /**
     * Must be set before the request is issued. getObservable passes on whatever list it holds,
     * null included.
     */
    private List<MultipartBody.Part> parts;

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public void setParts(List<MultipartBody.Part> parts) {
        this.parts = parts;
    }
}
