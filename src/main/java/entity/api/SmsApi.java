package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.SmsServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Sends an SMS check code to phone uid; aid is the purpose ("1" login, "2" reset).
 */
public class SmsApi extends BaseApi {

    public SmsApi() {
        setMethod("SmsApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        SmsServer httpService = retrofit.create(SmsServer.class);
        return httpService.getCheckCode(getUid(), getAid());
    }

    private String uid,aid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
