/*
 * Sends uid, rid and sid, in that order, to GetRedServer.getRedPackets; all three are plain
 * strings that must be set before the request runs.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GetRedServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Opens red packet rid of scenic spot sid for uid.
 */
public class GetRedApi extends BaseApi {

    public GetRedApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("GetRedApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        GetRedServer httpService = retrofit.create(GetRedServer.class);
        // The parameter order is user, packet, spot, and the getters must follow it.
        return httpService.getRedPackets(getUid(), getRid(), getSid());
    }

    private String uid,rid,sid;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
