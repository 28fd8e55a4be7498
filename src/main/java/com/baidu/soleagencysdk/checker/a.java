package com.baidu.soleagencysdk.checker;

import android.app.Activity;

import com.baidu.soleagencysdk.api.CheckCompletion;

/**
 * AgencyInstaller under the obfuscated name SoleAgencySDK calls
 */
public class a extends AgencyInstaller {

    // 开始检查
    public void a(Activity act, CheckCompletion completion) {
        start(act, completion);
    }

    // 释放
    public void a(Activity act) {
        release(act);
    }
}
