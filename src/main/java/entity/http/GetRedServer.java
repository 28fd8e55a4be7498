/*
 * Claims a red packet by form-posting uid, rpid and sid; the reply is emitted as an unparsed
 * string.
 */
package entity.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取红包
 */

public interface GetRedServer {
    @FormUrlEncoded
    @POST("home/RedPackets/getRedPackets")
    Observable<String> getRedPackets(
            @Field("uid") String uid,
            @Field("rpid") String rpid,
            @Field("sid") String sid
    );
}
