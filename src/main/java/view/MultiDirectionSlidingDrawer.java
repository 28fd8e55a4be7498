/*
 * A LinearLayout that works as a drawer: one child is the handle and every other child is content
 * that is visible only while the drawer is open. The handle is resolved once in onFinishInflate,
 * which also sets its click to call toggle. onFinishInflate then calls applyState, so content
 * inflated as VISIBLE starts hidden. toggle flips mOpened, re-applies visibility and then notifies
 * the listener that matches the new state.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉: 一个把手加内容。点把手在展开/收起之间切换，内容收起时为 GONE。
 * 把手是 android:tag="handle" 的子控件，没有时为第一个子控件；其余子控件都是内容。
 * 把手放在内容前面或后面、横排或竖排（默认竖排）都可以，所以内容可以向任一方向展开。开始时是收起的。
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private static final String HANDLE_TAG = "handle";

    /**
     * Set in onFinishInflate and null only when the layout has no children; with no handle,
     * applyState hides or shows every child and nothing calls toggle.
     */
    private View mHandle;
    /**
     * false means closed; applyState turns it into GONE for each content child.
     */
    private boolean mOpened = false;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里没写 android:orientation 时竖排
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewWithTag(HANDLE_TAG);
        // findViewWithTag also checks the drawer itself and every nested view, so a match that is
        // not a direct child is dropped and the first direct child becomes the handle.
        if (mHandle == null || mHandle.getParent() != this) {
            mHandle = getChildCount() > 0 ? getChildAt(0) : null;
        }
        if (mHandle != null) {
            mHandle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
        applyState();
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        mOnDrawerOpenListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }

    /**
     * 展开则收起，收起则展开，并通知对应的监听
     */
    private void toggle() {
        mOpened = !mOpened;
        // Visibility is updated before any listener runs, so a listener that looks at the children
        // already sees the new state.
        applyState();
        if (mOpened) {
            if (mOnDrawerOpenListener != null) {
                mOnDrawerOpenListener.onDrawerOpened();
            }
        } else if (mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }

    /**
     * 除把手外的子控件随状态显示或隐藏
     */
    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added after inflation keep their own visibility until the next toggle,
            // because applyState runs only here and in onFinishInflate.
            if (child != mHandle) {
                child.setVisibility(mOpened ? VISIBLE : GONE);
            }
        }
    }
}
