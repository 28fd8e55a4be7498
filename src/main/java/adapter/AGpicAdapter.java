/*
 * Grid adapter that shows one Glide-loaded, center-cropped image per string in the list, using
 * item_agpic cells. getView reuses recycled cells through a ViewHolder kept in the view tag. It
 * turns each entry into an address with toUrl, which GpicAdapter also calls for its non-file
 * entries.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import config.Config;

import java.util.List;

/**
 * 任务详情的相册格子。条目是服务器给的图片地址，相对路径前面补 Config.inpatch。
 */
public class AGpicAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so the caller's later changes show up once the
     * adapter is notified.
     */
    private List<String> arr;
    private Context mContext;

    public AGpicAdapter(Context context, List<String> arr) {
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
            view = View.inflate(mContext, R.layout.item_agpic, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(toUrl(arr.get(position))).placeholder(R.mipmap.tttttt)
                .error(R.mipmap.tttttt).centerCrop().into(viewholder.img);
        return view;
    }

    /**
     * 完整地址原样返回，相对路径加上服务器前缀
     */
    static String toUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Config.inpatch + path;
    }

    static class ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.agpic_img);
        }
    }
}
