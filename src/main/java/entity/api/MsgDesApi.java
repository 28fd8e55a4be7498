/*
 * Request for the system-message call: uid is set beforehand and passed to getRongyunSysMsg when
 * the manager asks for the Observable.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MsgDesServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * System messages of uid.
 */
public class MsgDesApi extends BaseApi {

    public MsgDesApi() {
        // The tag returned to onNext, so a shared listener knows the reply came from this request.
        setMethod("MsgDesApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MsgDesServer httpService = retrofit.create(MsgDesServer.class);
        return httpService.getRongyunSysMsg(getUid());
    }

    private String uid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
