package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.MySingUpServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Missions user num has published.
 */
public class MySingUpApi extends BaseApi {

    public MySingUpApi() {
        setMethod("MySingUpApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        MySingUpServer httpService = retrofit.create(MySingUpServer.class);
        return httpService.getMyMission(getNum());
    }

    private String num;/*string*/

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
