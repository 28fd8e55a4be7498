// Stand-in for the Unity Android player (com.unity3d.player.UnityPlayer): a plain view in place
// of the Unity scene. It remembers the activity it runs in and records the messages sent to
// the scene's game objects.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    // 发给 Unity 的消息, 每条为 {gameObject, method, arg}
    private static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        // 找到承载它的 Activity
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            currentActivity = (Activity) c;
        }
    }

    /**
     * Ends the player's process; subclasses may keep it alive by overriding.
     */
    protected void kill() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 退出播放器: 不再属于任何 Activity, 然后 kill() */
    public void quit() {
        currentActivity = null;
        kill();
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, arg});
        }
    }

    /** 已发送的消息 (最后一条在末尾) */
    public static List<String[]> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }
}
