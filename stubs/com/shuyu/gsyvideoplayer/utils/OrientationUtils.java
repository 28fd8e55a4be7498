// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.utils.OrientationUtils): switches the
// activity between portrait and landscape on the fullscreen click and follows device rotation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYVideoPlayer videoPlayer;
    private final OrientationEventListener orientationEventListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean land = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                boolean portrait = rotation < 30 || rotation > 330;
                // Both landscape ranges request SCREEN_ORIENTATION_LANDSCAPE here, whereas the
                // library's OrientationUtils turns one side to reverse landscape.
                if (land && screenType != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (portrait && screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        && !OrientationUtils.this.videoPlayer.isLockLand()) {
                    setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        orientationEventListener.enable();
    }

    /** 全屏按钮: 竖屏 <-> 横屏 */
    public void resolveByClick() {
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setScreen(int type) {
        screenType = type;
        activity.setRequestedOrientation(type);
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}
