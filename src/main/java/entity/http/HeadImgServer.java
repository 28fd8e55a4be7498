/*
 * Uploads a head image by multipart POST, sending each caller-built MultipartBody.Part from the
 * list; the reply is a raw string.
 */
package entity.http;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 上传头像
 */

public interface HeadImgServer {
    @Multipart
    @POST("home/user/saveHeadImg")
    Observable<String> uploadImage(@Part List<MultipartBody.Part> part);
}
