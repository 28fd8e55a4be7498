package entity.http;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 上传多张图片
 */

public interface MoreImgServer {
    /**
     * Multipart upload: the "type" part and one "image[]" part per picture. The reply lists the
     * saved pictures as {"data":[{"url":...},...]}.
     */
    @Multipart
    @POST("home/user/saveMoreImg")
    Observable<String> uploadImage(@Part List<MultipartBody.Part> parts);
}
