/*
 * Bridges text commands from the Unity scene to Android and sends commands back to the Unity
 * object "Comm". GetUnityResquest matches the incoming string against fixed command names: role
 * names call ChangeRole, "Play" and "Pause" publish a PlayEvent on RxBus carrying a state number,
 * and the rest are only logged. The static playState is shared across calls and read when "Play"
 * arrives. AnimControl, ChangeRole, RequestPlay and RequestPause each end in a single
 * UnitySendMessage call.
 */
package com.example.dantetian.worldgo.ARTools;

import android.util.Log;

import com.example.dantetian.worldgo.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import event.PlayEvent;

import unity.MyUnityPlayer;

import util.RxBus;

public class GameUtils {
    public static final int TEACH_START = 0;
    public static final int TEACH_STOP = 1;
    public static final int TALK_START = 2;
    public static final int TALK_STOP = 3;
    public static final int ANIM_START = 4;
    public static final int ANIM_STOP = 5;
    // 当前播放状态,随PlayEvent发出
    public static int playState = ANIM_STOP;

    /**
     * The checks are independent, so a string matching none of the names does nothing beyond the
     * cast below.
     */
    public static void GetUnityResquest(String msg) {
        UnityPlayerActivity currentActivity = (UnityPlayerActivity) MyUnityPlayer.currentActivity;
        if (msg.equals("Male")) {
            ChangeRole(0);
        }
        if (msg.equals("Female")) {
            ChangeRole(1);
        }
        if (msg.equals("StartTalk")) {
            Log.i("UnityRequest", "StartTalk");
        }
        if (msg.equals("StopTalk")) {
            Log.i("UnityRequest", "StopTalk");
        }
        if (msg.equals("StartTeach")) {
            Log.i("UnityRequest", "StartTeach");
        }
        if (msg.equals("StopTeach")) {
            Log.i("UnityRequest", "StopTeach");
        }
        if (msg.equals("Play")) {
            Log.i("UnityRequest", "Play");
            // From TEACH_START the animation is started and the state becomes TALK_STOP, so the
            // event posts "3"; in any other state the current value is posted unchanged, e.g. the
            // default ANIM_STOP posts "5".
            if (playState == TEACH_START) {
                GameUtils.AnimControl(ANIM_START);
                playState = TALK_STOP;
            }
            RxBus.getInstance().post(new PlayEvent(playState+""));
        }
        if (msg.equals("Pause")) {
            Log.i("UnityRequest", "Pause");
            // Pause always posts TALK_START, i.e. "2", and leaves playState unchanged.
            RxBus.getInstance().post(new PlayEvent(TALK_START+""));
        }
        if (msg.equals("Next")) {
            Log.i("UnityRequest", "Next");
        }
        if (msg.equals("Prev")) {
            Log.i("UnityRequest", "Prev");
        }
        if (msg.equals("ToIntro")) {
            Log.i("UnityRequest", "ToIntro");
        }
    }

    /**
     * 设置男女角色参数为(0,1)
     *
     * @param index
     */
    public static void ChangeRole(int index) {
        // Index values other than 0 and 1 send nothing.
        if (index == 0) {
            UnityPlayer.UnitySendMessage("Comm", "Male", "");
        } else if (index == 1) {
            UnityPlayer.UnitySendMessage("Comm", "Female", "");
        }
    }

    /**
     * 控制动画
     */
    public static void AnimControl(int op) {

        // Op values outside the six constants send nothing; ANIM_STOP sends "EndAnim", whose name
        // differs from the constant's.
        switch (op) {
            case TEACH_START: //"StartTeach"
                UnityPlayer.UnitySendMessage("Comm", "StartTeach", "");
                break;
            case TEACH_STOP: //"StopTeach"
                UnityPlayer.UnitySendMessage("Comm", "StopTeach", "");
                break;
            case TALK_START: //"StartTalk"
                UnityPlayer.UnitySendMessage("Comm", "StartTalk", "");
                break;
            case TALK_STOP: //"StopTalk"
                UnityPlayer.UnitySendMessage("Comm", "StopTalk", "");
                break;
            case ANIM_START: //"StartAnim"
                UnityPlayer.UnitySendMessage("Comm", "StartAnim", "");
                break;
            case ANIM_STOP: //"EndAnim"
                UnityPlayer.UnitySendMessage("Comm", "EndAnim", "");
                break;
        }

    }

    public static void QuitUnityView() {
        // 关闭UnityPlayerActivity
        Log.i("UnityRequest", "Quit");
        // The current Unity activity must be a UnityPlayerActivity, otherwise this cast throws
        // ClassCastException.
        UnityPlayerActivity act = (UnityPlayerActivity) MyUnityPlayer.currentActivity;
        act.finish();
    }

    public static void RequestPlay(){
        //通知Unity正常播放
        UnityPlayer.UnitySendMessage("Comm", "RequestPlay", "");
    }
    public static void RequestPause(){
        //通知Unity暂停
        UnityPlayer.UnitySendMessage("Comm", "RequestPause", "");
    }

}
