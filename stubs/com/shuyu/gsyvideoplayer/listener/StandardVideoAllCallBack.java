// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack):
// the player's event callback.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    /** 开始播放 url */
    void onPrepared(String url, Object... objects);
}
