/*
 * Every adapter item becomes a child laid out in one row. The row moves with scrollTo instead of
 * moving the children. A new adapter or any data change rebuilds all children through fillViews.
 * onMeasure sums their widths into mContentWidth, which clampScroll uses to keep the offset inside
 * the content during layout, setSelection and drags. Touch handling tells a tap from a drag using
 * the system touch slop. A drag scrolls the row and keeps the parent from intercepting. A tap
 * becomes an item click on the child under the finger.
 */
package view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 把适配器的全部条目从左到右排成一行，左右拖动滚动，点一下条目触发 OnItemClickListener。
 * 条目不回收，适合条目不多的列表（如报名者头像）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Distance in pixels a finger must move from the down point before the gesture counts as a
     * drag.
     */
    private final int mTouchSlop;
    /**
     * X of the down event, used for the slop test; mLastX is the X of the last handled event, used
     * for scroll deltas.
     */
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    // 全部条目加左右内边距的总宽度
    private int mContentWidth;

    /**
     * Any change or invalidation of the adapter's data rebuilds all children.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the previous adapter's changes from rebuilding this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at the left edge.
        scrollTo(0, 0);
        fillViews();
    }

    /**
     * 没有选中状态
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到让第 position 个条目靠左
     */
    @Override
    public void setSelection(int position) {
        // Positions outside the children do nothing; because the offset is clamped, the last items
        // cannot be brought fully to the left edge.
        if (position >= 0 && position < getChildCount()) {
            // getLeft includes the left padding, which is subtracted so the item lines up with the
            // padded edge.
            scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    /**
     * 按适配器重建全部子控件，旧控件按位置交给 getView 复用
     */
    private void fillViews() {
        // Old children are saved before removal so getView can be offered the one at the same
        // index.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The convertView offered is the old child at the same index, or null past the old
                // child count.
                View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Children without layout params get wrap-content on both axes.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // addViewInLayout with preventRequestLayout set avoids a layout pass per child;
                // the single requestLayout below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // 宽度不受限制，高度受本控件限制
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // getChildMeasureSpec combines this view's height spec, minus vertical padding, with
            // the child's height param.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vertical, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // Example: 8 pixels of padding on each side and three children 100 wide give
            // mContentWidth 316.
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        mContentWidth = totalWidth;
        // resolveSize follows the parent's width spec, so the view can be narrower than its
        // content; the rest is reached by scrolling.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(maxHeight + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed side by side from the left padding and all aligned to the top
            // padding.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // 条目变少后不留出空白
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // Example: content 316 in a view 200 wide allows offsets 0 to 116; content narrower than
        // the view allows only 0.
        int max = Math.max(0, mContentWidth - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets drag state; the down is not intercepted, so children still
                // receive it.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // 横向拖动由本控件接管
                    mDragging = true;
                    mLastX = ev.getX();
                    // Once dragging, a parent such as a vertical scroller may not take over the
                    // rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true routes the rest of the gesture to onTouchEvent, with
                    // mDragging already set.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                // Claiming the down is what delivers the following moves and the up to this
                // method.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left scrolls the content right; e.g. mLastX 120 and a new
                    // X of 100 add 20 to the offset before clamping.
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // Adding the scroll offset turns the view-relative X into the same coordinates
                    // as the children's left and right edges.
                    performClickAt(ev.getX() + getScrollX());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return false;
    }

    /**
     * 点在第几个条目上就对它触发点击
     */
    private void performClickAt(float contentX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The left edge is inclusive and the right exclusive, so a point on a shared border
            // goes to the right-hand child; taps on padding match no child and do nothing.
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                // performItemClick calls the OnItemClickListener set on this AdapterView, if one
                // is set.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}
