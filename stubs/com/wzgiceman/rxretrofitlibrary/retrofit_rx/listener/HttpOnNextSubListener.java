/*
 * Stand-in for the RxRetrofit library: HttpOnNextSubListener, the screens implement it beside
 * HttpOnNextListener.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import rx.Observable;

public interface HttpOnNextSubListener {

    void onNext(Observable observable);
}
