/*
 * Player view that takes a list of quality variants and sets up playback of the first one through
 * the base player's single-URL setUp.
 */
package util.avod;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import util.avod.model.SwitchVideoModel;

/**
 * 可切换清晰度的播放器, 先播放列表里的第一种.
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url           清晰度列表
     * @param cacheWithPlay 是否边播边缓存
     * @param title         标题
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        // An empty list returns false and leaves the player untouched; the list itself must not be
        // null.
        if (url.isEmpty()) {
            return false;
        }
        // Only the first entry's URL is used, and its name is not read here.
        return setUp(url.get(0).getUrl(), cacheWithPlay, title);
    }
}
