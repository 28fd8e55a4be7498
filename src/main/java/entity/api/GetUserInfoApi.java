/*
 * Request object for user info. Its mode picks which GetUserInfoServer.getUserInfo overload is
 * called.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GetUserInfoServer;

import retrofit2.Retrofit;

import rx.Observable;

public class GetUserInfoApi extends BaseApi {

    private String id,guanxi;
    private int mode = 1;        //1只传id，2同时传guanxi

    public GetUserInfoApi() {
        setMethod("GetUserInfo");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        Observable observable = null;
        // With mode 1 only id is sent. With mode 2 both id and guanxi are sent.
        if (getMode() == 1){
            GetUserInfoServer httpService = retrofit.create(GetUserInfoServer.class);
            observable =  httpService.getUserInfo(getId());
        }else if (getMode() == 2){
            GetUserInfoServer httpService = retrofit.create(GetUserInfoServer.class);
            observable =  httpService.getUserInfo(getId(),getGuanxi());
        }

        // Any mode other than 1 or 2 leaves this null.
        return observable;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getGuanxi() {
        return guanxi;
    }

    public void setGuanxi(String guanxi) {
        this.guanxi = guanxi;
    }
}
