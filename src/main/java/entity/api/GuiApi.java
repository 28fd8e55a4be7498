/*
 * Request object for the startup page, sent with the progress display off.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.GuiServer;

import retrofit2.Retrofit;

import rx.Observable;

public class GuiApi extends BaseApi {

    public GuiApi() {
        setShowProgress(false);
        setMethod("GuiApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        GuiServer httpService = retrofit.create(GuiServer.class);
        // Always sends a fixed single-space argument, and the instance holds no fields.
        return httpService.getStartupPage(" ");
    }

}
