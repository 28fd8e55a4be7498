/*
 * Passes num, a string, to GetMissionServer.getMissionList; the count is not parsed or bounded
 * here.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GetMissionServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The newest num missions.
 */
public class GetMissionApi extends BaseApi {

    public GetMissionApi() {
        // The tag identifies this reply in the shared callback.
        setMethod("GetMissionApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        GetMissionServer httpService = retrofit.create(GetMissionServer.class);
        return httpService.getMissionList(getNum());
    }

    private String num;/*string*/

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
