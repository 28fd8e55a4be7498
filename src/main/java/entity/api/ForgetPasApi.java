/*
 * Collects the phone, the new password and the check code, then passes them to
 * ForgetServer.setpassword in that order when the request layer calls getObservable.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.ForgetServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Resets the password of phone; yanz is the SMS check code.
 */
public class ForgetPasApi extends BaseApi {

    public ForgetPasApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("ForgetPasApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ForgetServer httpService = retrofit.create(ForgetServer.class);
        // The order is phone, password, code, matching the parameters of setpassword.
        return httpService.setpassword(getPhone(), getPassword(), getYanz());
    }

    /**
     * All three are sent as given; no format or length check happens here.
     */
    private String phone,password,yanz;/*string*/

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

    public String getYanz() {
        return yanz;
    }

    public void setYanz(String yanz) {
        this.yanz = yanz;
    }
}
