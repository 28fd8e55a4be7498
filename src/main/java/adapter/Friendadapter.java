/*
 * Adapter that binds each FriendBean to a row holding a circular Glide-loaded avatar and the
 * friend's name. Rows are recycled through a ViewHolder kept in the view tag. The image and the
 * name are both rewritten on every bind, so no stale data from an earlier row remains.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.FriendBean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import java.util.List;

import view.GlideCircleTransform;

/**
 * 好友列表: 圆形头像和名字
 */
public class Friendadapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's list and this adapter see the same entries.
     */
    private List<FriendBean> arr;
    private Context mContext;

    public Friendadapter(Context context, List<FriendBean> arr) {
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
        // A new row is inflated and tagged with its holder only when there is no view to recycle.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_friend_row, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // img 已是完整地址（FriendActivity 加了 Config.inpatch）
        Glide.with(mContext).load(arr.get(position).getImg()).placeholder(R.mipmap.tttttt)
                .error(R.mipmap.tttttt).transform(new GlideCircleTransform(mContext)).into(viewholder.head);
        // A null name shows as empty text, because TextView treats a null text as empty.
        viewholder.name.setText(arr.get(position).getName());
        return view;
    }

    static class ViewHolder {
        ImageView head;
        TextView name;

        public ViewHolder(View view) {
            head = (ImageView) view.findViewById(R.id.friend_img);
            name = (TextView) view.findViewById(R.id.friend_name);
        }
    }
}
