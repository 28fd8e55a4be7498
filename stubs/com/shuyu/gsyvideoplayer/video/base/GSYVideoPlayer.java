// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer): a plain
// player view without a decoder. It keeps the url and the play state, shows a title bar with
// back button and a fullscreen button; one player at a time is the current one.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    // 正在播放 (或暂停) 的那个播放器
    private static GSYVideoPlayer currentPlayer;

    protected String url;
    protected boolean cacheWithPlay;
    protected int currentState = CURRENT_STATE_NORMAL;
    protected boolean lockLand = false;
    protected boolean isTouchWiget = true;

    protected TextView titleTextView;
    protected ImageView backButton;
    protected ImageView fullscreenButton;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        top.addView(titleTextView);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Sets the url and title; an empty url is refused (false).
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        titleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** 开始播放: 成为当前播放器, 之前的那个被释放 */
    protected void startPlay() {
        // No decoder runs, so the state goes straight from normal to playing and pause only flips
        // the state. The library's preparing, buffering, completed and error states never occur.
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.release();
        }
        currentPlayer = this;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void release() {
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    protected void setStateAndUi(int state) {
        currentState = state;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getUrl() {
        return url;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** 点全屏进入横屏后, 转动设备也不回竖屏 */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public boolean isLockLand() {
        return lockLand;
    }

    /** 是否可以滑动调整 (进度, 亮度, 音量) */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // The flag is only stored, since this stub has no swipe handling, whereas in the library
        // it turns swipe seeking, brightness and volume on or off.
        this.isTouchWiget = isTouchWiget;
    }
}
