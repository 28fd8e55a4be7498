// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): the
// plain player with a cover image and a start/pause button; off wifi it can ask before playing.
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected FrameLayout thumbImageViewLayout;
    protected ImageView startButton;
    protected boolean needShowWifiTip = false;
    protected boolean showPauseCover = true;
    protected StandardVideoAllCallBack standardVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // 封面在最下层
        thumbImageViewLayout = new FrameLayout(context);
        addView(thumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    private void clickStartIcon() {
        if (url == null) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (needShowWifiTip && !isWifiConnected()) {
            showWifiDialog();
        } else {
            startPlayLogic();
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前非wifi网络，是否继续播放？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 开始播放 (暂停时继续) */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        // No media is loaded, since startPlay only marks this player as current and playing.
        // onPrepared fires at once with the title text, whereas the library calls it only after
        // the media is prepared.
        startPlay();
        if (standardVideoAllCallBack != null) {
            standardVideoAllCallBack.onPrepared(url, titleTextView.getText());
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // 未播放时显示封面; 暂停时按 showPauseCover
        boolean cover = state == CURRENT_STATE_NORMAL || (state == CURRENT_STATE_PAUSE && showPauseCover);
        thumbImageViewLayout.setVisibility(cover ? VISIBLE : INVISIBLE);
    }

    public void setThumbImageView(View view) {
        thumbImageViewLayout.removeAllViews();
        thumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        this.showPauseCover = showPauseCover;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        this.standardVideoAllCallBack = standardVideoAllCallBack;
    }
}
