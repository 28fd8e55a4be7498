// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): the callback and error types of
// the IM calls.
package io.rong.imlib;

public class RongIMClient {

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        PARAMETER_ERROR
    }
}
