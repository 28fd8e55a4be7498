/*
 * Adapter that binds each ZhangHuBean to a row showing its title, add time and money as raw
 * strings, without formatting. Cells are recycled through a ViewHolder kept in the view tag, and
 * every field is rewritten on each bind.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ZhangHuBean;

import com.example.dantetian.worldgo.R;

import java.util.List;

/**
 * 账户明细: 标题、时间、金额
 */
public class ZhangHudapter extends BaseAdapter {
    private List<ZhangHuBean> arr;
    private Context mContext;

    public ZhangHudapter(Context context, List<ZhangHuBean> arr) {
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
        // Inflate and tag only when no recycled view is passed in.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_zhanghu, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        viewholder.title.setText(arr.get(position).getTitle());
        viewholder.time.setText(arr.get(position).getAdd_time());
        // Money is set as plain text, so the getter must return a String. Passing an int to
        // setText would be taken as a resource id instead.
        viewholder.money.setText(arr.get(position).getMoney());
        return view;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
        TextView money;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.zhanghu_title);
            time = (TextView) view.findViewById(R.id.zhanghu_time);
            money = (TextView) view.findViewById(R.id.zhanghu_money);
        }
    }
}
