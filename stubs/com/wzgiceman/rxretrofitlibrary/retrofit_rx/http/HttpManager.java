/*
 * Stand-in for the RxRetrofit library: HttpManager, sends a BaseApi through Retrofit 2 (scalars
 * converter, RxJava 1 call adapter, OkHttp) at the base URL given to setBaseUrl. The request runs on
 * Schedulers.io(); the reply comes back on the main thread as onNext(body, api.getMethod()), a
 * failure as onError(ApiException). A request stops when its activity or fragment is destroyed.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpManager {

    private static String baseUrl;
    // Built on first use, rebuilt after setBaseUrl.
    private static Retrofit retrofit;

    private final HttpOnNextListener onNextListener;
    private final RxAppCompatActivity activity;
    private final RxFragment fragment;

    // For managers used with doHttpDeal.
    public HttpManager(HttpOnNextListener onNextListener, RxAppCompatActivity activity) {
        this.onNextListener = onNextListener;
        this.activity = activity;
        this.fragment = null;
    }

    // For managers used with doHttpDealF.
    public HttpManager(HttpOnNextListener onNextListener, RxFragment fragment) {
        this.onNextListener = onNextListener;
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Server URL prefix every request path is resolved against, e.g. "http://127.0.0.1:8090/".
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    private static synchronized Retrofit getRetrofit() {
        if (baseUrl == null) {
            throw new IllegalStateException("HttpManager.setBaseUrl was not called");
        }
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // Sends from an activity-built manager.
    public void doHttpDeal(BaseApi api) {
        send(api, activity, activity.lifecycle().filter(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent event) {
                return event == ActivityEvent.DESTROY;
            }
        }));
    }

    // Sends from a fragment-built manager; the progress dialog goes on the fragment's activity.
    public void doHttpDealF(BaseApi api) {
        send(api, fragment.getActivity(), fragment.lifecycle().filter(new Func1<FragmentEvent, Boolean>() {
            @Override
            public Boolean call(FragmentEvent event) {
                return event == FragmentEvent.DESTROY;
            }
        }));
    }

    // destroyed emits when the screen goes away. (rxlifecycle 0.6.1's bindUntilEvent cannot be
    // used: its transformer needs a class RxJava 1.3 no longer has.)
    @SuppressWarnings("unchecked")
    private void send(final BaseApi api, Activity context, Observable<?> destroyed) {
        Observable<String> observable;
        try {
            observable = api.getObservable(getRetrofit());
        } catch (RuntimeException e) {
            onNextListener.onError(new ApiException(api.getMethod() + ": " + e.getMessage(), e));
            return;
        }
        if (observable == null) {
            onNextListener.onError(new ApiException(api.getMethod() + ": no request built", null));
            return;
        }
        final ProgressDialog dialog = api.isShowProgress() && context != null && !context.isFinishing()
                ? ProgressDialog.show(context, null, "加载中...", true, true) : null;
        final Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyed)
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Finished, failed, cancelled or the screen is gone.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String body) {
                        onNextListener.onNext(body, api.getMethod());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                        onNextListener.onError(new ApiException(msg, e));
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        if (dialog != null) {
            // Backing out of the dialog drops the request.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    subscription.unsubscribe();
                }
            });
        }
    }
}
