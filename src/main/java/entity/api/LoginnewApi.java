/*
 * Request for the login call: callers fill phone and checkcode, then pass the object to an
 * HttpManager, which calls getObservable to build the Retrofit request.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.LoginnewServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * SMS-code login by phone and checkcode.
 */
public class LoginnewApi extends BaseApi {

    public LoginnewApi() {
        // This name comes back as the method argument of onNext, so one listener can tell replies
        // apart.
        setMethod("LoginnewApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        LoginnewServer httpService = retrofit.create(LoginnewServer.class);
        return httpService.Login(getPhone(), getCheckcode());
    }

    private String phone,checkcode;/*string*/

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
}
