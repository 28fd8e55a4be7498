package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.LoginnewServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * SMS-code login: the value given to setPassword is the check code, sent as checkcode.
 */
public class LoginnewApi extends BaseApi {

    public LoginnewApi() {
        setMethod("LoginnewApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        LoginnewServer httpService = retrofit.create(LoginnewServer.class);
        return httpService.Login(getPhone(), getPassword());
    }

    private String phone,password;/*string*/

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
