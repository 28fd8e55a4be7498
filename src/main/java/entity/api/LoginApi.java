/*
 * Passes phone, then password, to LoginServer.Login when the request layer calls getObservable
 * with its Retrofit instance.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.LoginServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Login by phone and password.
 */
public class LoginApi extends BaseApi {

    public LoginApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("LoginApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        LoginServer httpService = retrofit.create(LoginServer.class);
        return httpService.Login(getPhone(), getPassword());
    }

    /**
     * Both values are sent exactly as they were set.
     */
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
