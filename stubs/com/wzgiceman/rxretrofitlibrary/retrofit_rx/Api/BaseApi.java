/*
 * Stand-in for the RxRetrofit library: BaseApi, one request. A subclass names its reply tag with
 * setMethod and builds its Retrofit call in getObservable.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import retrofit2.Retrofit;

import rx.Observable;

public abstract class BaseApi {

    // Tag handed back with the reply, so one listener can tell its requests apart.
    private String method;
    // Show a progress dialog while the request runs (off unless the subclass asks).
    private boolean showProgress = false;

    /**
     * Builds the request on the given Retrofit. Nothing goes out until HttpManager subscribes.
     */
    public abstract Observable getObservable(Retrofit retrofit);

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
