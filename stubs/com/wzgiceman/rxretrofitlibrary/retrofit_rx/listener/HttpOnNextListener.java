/*
 * Stand-in for the RxRetrofit library: HttpOnNextListener, receives replies on the main thread.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public interface HttpOnNextListener {

    /**
     * result is the reply body, method the tag of the request (BaseApi.getMethod()).
     */
    void onNext(String result, String method);

    void onError(ApiException e);
}
