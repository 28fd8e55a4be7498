/*
 * Binds MsgABean messages into itme_friend rows, each with a round avatar, the sender name, the
 * send date and the message text. The jiaobiao badge is shown only when the status is "1".
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MsgABean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.dantetian.worldgo.R;

import java.util.List;

import util.Utils;

public class Msgadapter extends BaseAdapter {
    private List<MsgABean> arr;
    private Context mContext;

    public Msgadapter(Context context, List<MsgABean> arr) {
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
            view = View.inflate(mContext, R.layout.itme_friend, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // A final copy of the holder lets the anonymous Glide target below refer to it.
        final ViewHolder finalViewholder = viewholder;
        // The target is bound to the row's ImageView, so a recycled row's earlier load is cancelled;
        // overriding onResourceReady lets the bitmap pass through Utils.toRoundBitmap before it is
        // shown.
        Glide.with(mContext).load(arr.get(position).getImg()).asBitmap().fitCenter().into(new BitmapImageViewTarget(finalViewholder.head) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Replacing onResourceReady without calling super means only the rounded bitmap is
                // shown, not the raw one.
                finalViewholder.head.setImageBitmap(Utils.toRoundBitmap(resource));

            }
        });
        // Status is compared as a string and must not be null. Every other value, including "0",
        // hides the badge, and the badge is reset on each bind for recycled rows.
        if (arr.get(position).getStatus().equals("1")) {
            viewholder.jiaobiao.setVisibility(View.VISIBLE);
        } else {
            viewholder.jiaobiao.setVisibility(View.GONE);

        }
        viewholder.msg.setText(arr.get(position).getMsg());
        viewholder.name.setText(arr.get(position).getUsername());
        viewholder.time.setText(arr.get(position).getSend_date());

        return view;
    }

    static class ViewHolder {

        TextView jiaobiao;
        ImageView head;
        TextView name;
        TextView time;
        TextView msg;

        public ViewHolder(View view) {

            jiaobiao = (TextView) view.findViewById(R.id.jiaobiao);
            head = (ImageView) view.findViewById(R.id.mheadpic);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            msg = (TextView) view.findViewById(R.id.msg);
        }
    }
}
