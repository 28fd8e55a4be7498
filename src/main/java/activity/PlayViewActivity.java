/*
 * Plays one video with a SampleVideo player. The source, cover image and title come from the
 * "VOD", "IMG" and "NAME" extras. An OrientationUtils is tied to the player: it is toggled once at
 * start and again by the fullscreen button. The back handler relies on it, so a first back press
 * in landscape only presses the fullscreen button again. A back press outside landscape releases
 * every player before the screen closes.
 */
package activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import component.NEActivity;

import java.util.ArrayList;
import java.util.List;

import util.avod.SampleVideo;
import util.avod.model.SwitchVideoModel;

public class PlayViewActivity extends NEActivity {

    SampleVideo videoPlayer;

    OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid);
        String name = "普通";
        // The player takes a list of sources, and here it is given one entry labelled with the
        // fixed quality name.
        SwitchVideoModel swb= new  SwitchVideoModel(name, getIntent().getStringExtra("VOD"));
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(swb);
        videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        videoPlayer.setUp(list, true,"");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(getIntent().getStringExtra("IMG")).into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setNeedShowWifiTip(true);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getTitleTextView().setText(getIntent().getStringExtra("NAME"));
        videoPlayer.setShowPauseCover(false);
        videoPlayer.setLockLand(true);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // This is the same call the fullscreen button makes, so the orientation is switched once
        // at startup.
        orientationUtils.resolveByClick();

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //启动获取
        videoPlayer.startPlayLogic();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The orientation listener is released here, after the player has been set up in onCreate.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Pressing the fullscreen button runs resolveByClick again. The return keeps the
            // screen open, so leaving landscape takes one back press and closing takes another.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        // From Lollipop on, the normal back handling closes the screen. On older versions, finish
        // runs 500 ms later with a fade in and out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
                }
            }, 500);
        }
    }
}
