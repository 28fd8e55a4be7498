/*
 * GridView whose height is always measured against a very large limit, so it grows to fit all its
 * rows and does not scroll itself.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView: 高度撑开到能放下全部条目，适合放在 ScrollView 里。
 */
public class MGridview extends GridView {

    public MGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上尽量大的值，GridView 就按全部条目的高度来量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
