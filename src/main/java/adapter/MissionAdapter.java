/*
 * Adapter that lists ActionBean entries as rows showing only the title. The id stays reachable
 * through getItem, which returns the whole bean. Rows are recycled through a ViewHolder stored in
 * the view tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ActionBean;

import com.example.dantetian.worldgo.R;

import java.util.List;

/**
 * 群聊页的任务列表，每行一个任务标题
 */
public class MissionAdapter extends BaseAdapter {
    private List<ActionBean> arr;
    private Context mContext;

    /**
     * Unlike the other adapters here, this constructor takes the list before the context.
     */
    public MissionAdapter(List<ActionBean> arr, Context context) {
        this.arr = arr;
        this.mContext = context;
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
            view = View.inflate(mContext, R.layout.item_mission, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // The title is reset on every bind, so a recycled row never keeps the previous task's
        // title.
        viewholder.title.setText(arr.get(position).getTitle());
        return view;
    }

    static class ViewHolder {
        TextView title;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.mission_title);
        }
    }
}
