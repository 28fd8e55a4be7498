package com.baidu.soleagencysdk.a;

/**
 * 行为日志 (readable name of the log collector a)
 */
public class LogReporter extends a {

    public static void recordAction(int actionID) {
        a(actionID);
    }
}
