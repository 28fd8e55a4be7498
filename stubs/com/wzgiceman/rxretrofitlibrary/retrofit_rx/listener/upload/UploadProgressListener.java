/*
 * Stand-in for the RxRetrofit library: UploadProgressListener, told how much of a body is sent.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.upload;

public interface UploadProgressListener {

    void onProgress(long currentBytesCount, long totalBytesCount);
}
