/*
 * Adds pull-up loading to the support-library refresh layout. dispatchTouchEvent records where
 * each gesture starts and ends and then always hands the event to the parent. On ACTION_UP, an
 * upward drag longer than the touch slop calls canLoad, which checks the listener, the busy flags,
 * the mode and whether the list is at its bottom. startLoad then sets loading and calls onLoad,
 * and the caller ends the cycle with setLoading(false), which removes the footer. The first
 * AbsListView in the subtree is looked up lazily and cached.
 */
package view.swiprview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新加上拉加载: 下拉刷新沿用支持库的 SwipeRefreshLayout（OnRefreshListener 也是它的），
 * 列表已滑到底时再向上拉，就进入加载状态并回调 OnLoadListener.onLoad()，调用方加载完后 setLoading(false)。
 * 加载中时列表（ListView）底部显示 "加载中..."。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * PULL_FROM_START 只能下拉刷新；PULL_FROM_END 只能上拉加载；BOTH 都能
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private OnLoadListener mOnLoadListener;
    /**
     * The default allows only pull-to-refresh, so loading needs setMode(PULL_FROM_END) or
     * setMode(BOTH).
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mLoadNoFull = false;
    private boolean mLoading = false;
    /**
     * Minimum upward drag in pixels before a gesture counts as a pull-up.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Cached after the first lookup; a list swapped in later is not found again.
     */
    private AbsListView mListView;
    private TextView mFooterView;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * 刷新圈的颜色，参数是颜色资源 id
     */
    public void setColor(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // 下拉刷新只在 PULL_FROM_START 和 BOTH 下可用
        super.setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    /**
     * true: 条目不满一屏时也能上拉加载；false: 只有列表能滚动（内容超过一屏）时才能
     */
    public void setLoadNoFull(boolean loadNoFull) {
        mLoadNoFull = loadNoFull;
    }

    /**
     * 开始或结束加载状态；结束时去掉列表底部的 "加载中..."
     */
    public void setLoading(boolean loading) {
        // A repeated value is ignored, so the footer is never added twice or removed when it is
        // absent.
        if (mLoading == loading) {
            return;
        }
        mLoading = loading;
        AbsListView list = getListView();
        // Only a ListView gets the footer; any other AbsListView just has the flag changed.
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            if (loading) {
                // Added as not selectable, so tapping the footer fires no item click.
                listView.addFooterView(getFooterView(), null, false);
                // getCount now includes the footer, so this scrolls the footer into view.
                listView.setSelection(listView.getCount() - 1);
            } else if (mFooterView != null) {
                listView.removeFooterView(mFooterView);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both values are reset on each down, so the drag is measured from the start of
                // the current gesture.
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                // 手指向上拉过一段距离，且列表在底部
                if (mDownY - mLastY > mTouchSlop && canLoad()) {
                    startLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        // No load starts while one is already running or while a refresh is in progress.
        if (mOnLoadListener == null || mLoading || isRefreshing()) {
            return false;
        }
        if (mMode != Mode.PULL_FROM_END && mMode != Mode.BOTH) {
            return false;
        }
        AbsListView list = getListView();
        if (list == null || list.getAdapter() == null || list.getCount() == 0) {
            return false;
        }
        // 还能往下滚，说明没到底
        if (list.canScrollVertically(1)) {
            return false;
        }
        // 到底后还能往上滚，说明内容超过一屏
        boolean full = list.canScrollVertically(-1);
        // Example: three short rows that fit on the screen scroll in neither direction, so full is
        // false and loading depends on mLoadNoFull.
        return full || mLoadNoFull;
    }

    private void startLoad() {
        // The flag is set before the callback, so an onLoad that calls setLoading(false) at once
        // removes the footer that was just added.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * 子控件里的第一个列表（可嵌在其它布局里）
     */
    private AbsListView getListView() {
        if (mListView == null) {
            mListView = findList(this);
        }
        return mListView;
    }

    /**
     * Searches depth-first in child order and returns the first AbsListView it meets, without
     * looking inside that list.
     */
    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView getFooterView() {
        if (mFooterView == null) {
            mFooterView = new TextView(getContext());
            // 12 dp in pixels; at density 2.0 this is 24 px above and below the text.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mFooterView.setPadding(0, padding, 0, padding);
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setText("加载中...");
        }
        return mFooterView;
    }
}
