/*
 * Orderadapter drawn with item_coupon1: the constructor swaps itemLayout after super returns and
 * before any cell is inflated.
 */
package adapter;

import android.content.Context;

import bean.OrderBean;

import com.example.dantetian.worldgo.R;

import java.util.List;

/**
 * 优惠券列表（第 2 页，已使用）: 内容同 Orderadapter，券面为灰色
 */
public class Orderadapter1 extends Orderadapter {

    public Orderadapter1(Context context, List<OrderBean> arr) {
        super(context, arr);
        itemLayout = R.layout.item_coupon1;
    }
}
