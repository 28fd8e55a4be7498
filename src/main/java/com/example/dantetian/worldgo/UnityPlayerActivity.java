/*
 * Shows the Unity scene full screen and keeps a local MediaPlayer narration in step with it.
 * onCreate picks the role, parks GameUtils.playState, subscribes to PlayEvent on the main thread
 * and starts an asynchronous prepare. onPrepared then marks the audio ready and asks Unity to
 * play. Play events start or pause the player only after prepared is set. Completion, error and
 * onPause each reset GameUtils.playState so the next Play has a known starting point. onDestroy
 * drops the subscription before releasing the player and quitting Unity.
 */
package com.example.dantetian.worldgo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.dantetian.worldgo.ARTools.GameUtils;

import component.NEActivity;

import event.PlayEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import unity.MyUnityPlayer;

import util.RxBus;
import util.ToastUtil;

/**
 * AR讲解: Unity 场景里的讲解员 + 本地播放的讲解音频 ("url").
 * "sex" ("1" 男, "2" 女) 选讲解员角色. Unity 通过 GameUtils.GetUnityResquest 发 Play / Pause,
 * GameUtils 再用 PlayEvent 通知这里: "3" 开始(或继续)讲解, "2" 暂停.
 */
public class UnityPlayerActivity extends NEActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    protected MyUnityPlayer mUnityPlayer;
    private MediaPlayer mp;
    private boolean prepared = false;
    private String url;
    private Subscription playSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new MyUnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus lets the Unity view receive key input.
        mUnityPlayer.requestFocus();

        url = getIntent().getStringExtra("url");
        // Any value other than "1" or "2", including a missing extra, leaves the current GameUtils
        // role unchanged.
        String sex = getIntent().getStringExtra("sex");
        // 选讲解员角色
        if ("1".equals(sex)) {
            GameUtils.ChangeRole(0);
        } else if ("2".equals(sex)) {
            GameUtils.ChangeRole(1);
        }
        // 讲解准备好之前 Play 不会开始动画
        GameUtils.playState = GameUtils.ANIM_STOP;

        // Events are moved to the main thread, so onPlayEvent touches the MediaPlayer on the same
        // thread as the lifecycle methods and the player callbacks of a player created there.
        playSubscription = RxBus.getInstance().toObserverable(PlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlayEvent>() {
                    @Override
                    public void call(PlayEvent playEvent) {
                        onPlayEvent(playEvent.getState());
                    }
                });

        // The listeners are attached before prepareAsync, so neither onPrepared nor onError can
        // fire unheard.
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        if (!TextUtils.isEmpty(url)) {
            try {
                mp.setDataSource(url);
                // prepareAsync returns at once; readiness arrives later through onPrepared and
                // failure through onError.
                mp.prepareAsync();
            } catch (Exception e) {
                // 地址不能播放: 当作没有讲解
                e.printStackTrace();
                url = null;
            }
        }
    }

    private void onPlayEvent(String state) {
        // Until onPrepared has run, an empty url means nothing will ever play; any other url means
        // loading is still in progress.
        if (!prepared) {
            // 没有可播放的讲解
            ToastUtil.show(TextUtils.isEmpty(url) ? "暂无讲解" : "讲解加载中");
        } else if ((GameUtils.TALK_STOP + "").equals(state)) {
            // Unity 开始了动画, 讲解跟着开始或继续
            mp.start();
        } else if ((GameUtils.TALK_START + "").equals(state)) {
            // The guard skips pause when playback never started or has already completed.
            if (mp.isPlaying()) {
                mp.pause();
            }
            // 再次 Play 时从暂停处继续
            GameUtils.playState = GameUtils.TEACH_START;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Set first, so play events handled from here on reach the player.
        prepared = true;
        GameUtils.playState = GameUtils.TEACH_START;
        // Unity is asked to start as soon as the audio can play.
        GameUtils.RequestPlay();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 讲完: 停止动画, 可以重新播放
        GameUtils.AnimControl(GameUtils.ANIM_STOP);
        GameUtils.playState = GameUtils.TEACH_START;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Clearing prepared and url turns later play events into the no-narration toast. Returning
        // true marks the error as handled, so the completion listener is not called.
        prepared = false;
        url = null;
        GameUtils.playState = GameUtils.ANIM_STOP;
        ToastUtil.show("讲解播放失败");
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开界面时讲解和 Unity 一起暂停
        if (prepared && mp.isPlaying()) {
            mp.pause();
            GameUtils.playState = GameUtils.TEACH_START;
            GameUtils.RequestPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first keeps a late PlayEvent from reaching a released player.
        if (playSubscription != null && !playSubscription.isUnsubscribed()) {
            playSubscription.unsubscribe();
        }
        // mp and mUnityPlayer are both created unconditionally in onCreate, so neither is null
        // here.
        mp.release();
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
