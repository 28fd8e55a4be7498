/*
 * Adapter that shows each OrderBean as a coupon card with its money, condition, range and end
 * date. The card layout comes from the protected itemLayout field, which is read when a cell is
 * first inflated. Orderadapter1 changes that field in its constructor and reuses all of this
 * binding code. Recycled cells keep their holder in the view tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.OrderBean;

import com.example.dantetian.worldgo.R;

import java.util.List;

/**
 * 优惠券列表（第 1、3 页）: 金额、使用条件、适用范围、有效期，彩色券面
 */
public class Orderadapter extends BaseAdapter {
    private List<OrderBean> arr;
    private Context mContext;
    // 券面布局, Orderadapter1 换成灰色的
    protected int itemLayout = R.layout.item_coupon;

    public Orderadapter(Context context, List<OrderBean> arr) {
        this.mContext = context;
        this.arr = arr;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int i) {
        return arr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        if (view == null) {
            view = View.inflate(mContext, itemLayout, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // 值按服务器给的原样显示
        viewholder.money.setText("¥" + arr.get(position).getMoney());
        viewholder.astrict.setText(arr.get(position).getAstrict());
        viewholder.range.setText("适用范围: " + arr.get(position).getRange());
        viewholder.end_date.setText("有效期至: " + arr.get(position).getEnd_date());
        return view;
    }

    static class ViewHolder {
        TextView money;
        TextView astrict;
        TextView range;
        TextView end_date;

        public ViewHolder(View view) {
            money = (TextView) view.findViewById(R.id.coupon_money);
            astrict = (TextView) view.findViewById(R.id.coupon_astrict);
            range = (TextView) view.findViewById(R.id.coupon_range);
            end_date = (TextView) view.findViewById(R.id.coupon_end);
        }
    }
}
