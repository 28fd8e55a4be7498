/*
 * Single-method callback interface: checkDidComplete takes no arguments and returns nothing.
 */
package com.baidu.soleagencysdk.api;

/**
 * 检查完成回调：百度手机助手已安装时调用
 */
public interface CheckCompletion {
    void checkDidComplete();
}
