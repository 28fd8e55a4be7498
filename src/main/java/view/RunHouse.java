/*
 * A single-line TextView whose marquee keeps scrolling because isFocused reports focus that the
 * view never really holds; sethandler(STOP) turns the marquee off and falls back to a static end
 * ellipsis.
 */
package view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字: 单行，文字过长时一直滚动（不需要真正获得焦点）。
 * sethandler(STOP) 在界面销毁时停止滚动。
 */
public class RunHouse extends TextView {
    /**
     * sethandler 的指令: 停止滚动
     */
    public static final int STOP = 3;

    /**
     * Read by isFocused; once true, the marquee no longer sees focus and stops.
     */
    private boolean stopped = false;

    public RunHouse(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在有焦点时滚动，这里一直返回 true；停止后返回 false
     */
    @Override
    public boolean isFocused() {
        return !stopped;
    }

    /**
     * 按指令控制滚动: STOP(3) 停止跑马灯；其它值恢复滚动
     */
    public void sethandler(int what) {
        if (what == STOP) {
            stopped = true;
            // Clearing selection and switching to END ellipsis leaves a fixed, truncated line
            // instead of scrolling text.
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            stopped = false;
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setSelected(true);
        }
    }
}
