/*
 * Request that asks for an SMS check code: callers set phone and type, and getObservable passes
 * them to SmsServer.getCheckCode.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.SmsServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Sends an SMS check code to phone; type is the purpose ("1" login, "2" reset).
 */
public class SmsApi extends BaseApi {

    public SmsApi() {
        setMethod("SmsApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        SmsServer httpService = retrofit.create(SmsServer.class);
        return httpService.getCheckCode(getPhone(), getType());
    }

    /**
     * Both stay null until set; type is sent as given, with no check of its value here.
     */
    private String phone,type;/*string*/

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
