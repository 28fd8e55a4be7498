/*
 * Adapter that draws each JoinPeopleBean as a circular avatar through Glide and
 * GlideCircleTransform, reusing cells through a ViewHolder in the view tag. pic is loaded as
 * given, with no prefix added, and the avatar's opacity reflects the status field.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bean.JoinPeopleBean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import java.util.List;

import view.GlideCircleTransform;

/**
 * 任务详情里报名者的圆形头像。status 为 "1"（已通过）的正常显示，其余（待审核等）变淡。
 */
public class APeopleAdapter extends BaseAdapter {
    private List<JoinPeopleBean> arr;
    private Context mContext;

    public APeopleAdapter(Context context, List<JoinPeopleBean> arr) {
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
        // A cell is inflated only when no recycled view is passed in. Otherwise the holder stored
        // with setTag is reused, so the tag must always be a ViewHolder.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_apeople, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // pic 已是完整地址（ActioActivity 加了 Config.inpatch）
        Glide.with(mContext).load(arr.get(position).getPic()).placeholder(R.mipmap.tttttt)
                .error(R.mipmap.tttttt).transform(new GlideCircleTransform(mContext)).into(viewholder.head);
        // "1".equals handles a null status without throwing and dims it to 0.4. Alpha is set on
        // every bind because a recycled cell keeps the opacity of the row it last showed.
        viewholder.head.setAlpha("1".equals(arr.get(position).getStatus()) ? 1f : 0.4f);
        return view;
    }

    static class ViewHolder {
        ImageView head;

        public ViewHolder(View view) {
            head = (ImageView) view.findViewById(R.id.apeople_img);
        }
    }
}
