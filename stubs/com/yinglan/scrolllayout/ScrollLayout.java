// Stand-in for ScrollLayout (com.yinglan.scrolllayout.ScrollLayout): a small working replacement.
// A sheet whose content sits at one of three heights: OPENED (top at minOffset), CLOSED (top at
// maxOffset) and EXIT (only exitOffset showing at the bottom). It is dragged by hand and snaps to
// the nearest state; the listener hears the progress (0 opened, 1 closed, more than 1 toward
// exit) and the state it ends in.
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, CLOSED, OPENED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset = 0;
    private int maxOffset = 0;
    private int exitOffset = 0;
    private boolean isSupportExit = false;
    private boolean isAllowHorizontalScroll = true;
    private Status currentStatus = Status.CLOSED;
    private OnScrollChangedListener listener;

    // 内容顶部当前离本控件顶端的距离
    private int contentTop = 0;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, lastY;
    private boolean dragging = false;

    /**
     * The attrs are passed on but never read, so offsets and flags start at 0, false and true here
     * and must be set in code, whereas the yinglan ScrollLayout reads min, max and exit offsets,
     * exit support and horizontal scrolling from XML attributes.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public boolean isSupportExit() {
        return isSupportExit;
    }

    /** false: 任何方向的滑动都由本控件拖动, 子控件收不到横向滑动 */
    public void setAllowHorizontalScroll(boolean isAllowHorizontalScroll) {
        this.isAllowHorizontalScroll = isAllowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        moveTo(Status.OPENED, false);
    }

    public void setToExit() {
        if (isSupportExit) {
            moveTo(Status.EXIT, false);
        }
    }

    public void scrollToExit() {
        if (isSupportExit) {
            moveTo(Status.EXIT, true);
        }
    }

    private int topOf(Status status) {
        switch (status) {
            case OPENED:
                return minOffset;
            case CLOSED:
                return maxOffset;
            default:
                return getHeight() - exitOffset;
        }
    }

    private void moveTo(final Status status, boolean smooth) {
        currentStatus = status;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getHeight() == 0) {
            // 还没布局: 位置在 onLayout 里放好
            notifyFinished();
            return;
        }
        int target = topOf(status);
        if (!smooth || target == contentTop) {
            setContentTop(target);
            notifyFinished();
            return;
        }
        animator = ValueAnimator.ofInt(contentTop, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentTop((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animator = null;
                    notifyFinished();
                }
            }
        });
        animator.start();
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onScrollFinished(currentStatus);
        }
    }

    private void setContentTop(int top) {
        contentTop = top;
        scrollTo(0, -top);
        if (listener != null) {
            int range = maxOffset - minOffset;
            listener.onScrollProgressChanged(range == 0 ? 0 : (top - minOffset) / (float) range);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (animator == null && !dragging && contentTop != topOf(currentStatus)) {
            setContentTop(topOf(currentStatus));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - lastY;
                boolean moved = isAllowHorizontalScroll
                        ? Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        : Math.hypot(dx, dy) > touchSlop;
                if (!moved) {
                    return false;
                }
                if (currentStatus == Status.OPENED && (dy < 0 || canChildScrollUp(this))) {
                    // 打开时由里面的列表自己滚动
                    if (listener != null) {
                        listener.onChildScroll(contentTop);
                    }
                    return false;
                }
                dragging = true;
                lastY = ev.getY();
                return true;
            default:
                return false;
        }
    }

    private static boolean canChildScrollUp(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canChildScrollUp((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只接内容区域里的触摸, 上面露出的部分让给下层
                lastY = event.getY();
                return event.getY() >= contentTop;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int lowest = isSupportExit ? topOf(Status.EXIT) : maxOffset;
                int top = (int) (contentTop + event.getY() - lastY);
                lastY = event.getY();
                setContentTop(Math.max(minOffset, Math.min(lowest, top)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveTo(nearestStatus(), true);
                return true;
            default:
                return true;
        }
    }

    private Status nearestStatus() {
        if (contentTop <= maxOffset) {
            return contentTop - minOffset < maxOffset - contentTop ? Status.OPENED : Status.CLOSED;
        }
        if (isSupportExit && contentTop - maxOffset > topOf(Status.EXIT) - contentTop) {
            return Status.EXIT;
        }
        return Status.CLOSED;
    }
}
