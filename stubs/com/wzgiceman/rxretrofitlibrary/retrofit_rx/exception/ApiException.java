/*
 * Stand-in for the RxRetrofit library: ApiException, a failed request as handed to
 * HttpOnNextListener.onError.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
