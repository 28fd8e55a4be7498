/*
 * Request that changes one profile field: callers set uid, the field name in key and its new text
 * in value, and getObservable sends all three to SetMeServer.saveUserInfo.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.SetMeServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Sets one profile field key of uid to value.
 */
public class SetMeApi extends BaseApi {

    public SetMeApi() {
        setMethod("SetMeApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        SetMeServer httpService = retrofit.create(SetMeServer.class);
        // One request updates one key, so changing several fields takes one request each.
        return httpService.saveUserInfo(getUid(), getKey(), getValue());
    }

    private String uid,key,value;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
