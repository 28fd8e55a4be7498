/*
 * Adapter for a task image grid whose entries mix local file paths and image paths. getCount caps
 * the number of visible cells at maxCount when maxCount is not negative. getView decides per entry
 * whether to load a File or an address built by AGpicAdapter.toUrl, and both are center-cropped by
 * Glide. A null list passed to either constructor is replaced by an empty one, so counting never
 * sees null.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布/编辑任务时的图片格子。条目可以是本机文件路径（刚选的图片）或服务器图片地址（编辑已有任务）。
 */
public class GpicAdapter extends BaseAdapter {
    private ArrayList<String> arr;
    private Context mContext;
    // 最多显示几张，-1 为不限
    private int maxCount = -1;

    public GpicAdapter(Context context, ArrayList<String> arr) {
        this.mContext = context;
        // 编辑时可能没有传图片列表
        this.arr = arr == null ? new ArrayList<String>() : arr;
    }

    /**
     * maxCount: 只显示前 maxCount 张
     */
    public GpicAdapter(Context context, ArrayList<String> arr, int maxCount) {
        this(context, arr);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example: 5 images with maxCount 3 give 3 cells, 2 images give 2, and maxCount 0 shows
        // none. getItem is not capped.
        return maxCount < 0 ? arr.size() : Math.min(arr.size(), maxCount);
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
        String path = arr.get(position);
        File file = new File(path);
        // isFile is true only for an existing regular file, so a path to a deleted local file
        // falls through to the address branch and gets the prefix.
        if (file.isFile()) {
            // 本机文件
            Glide.with(mContext).load(file).placeholder(R.mipmap.tttttt)
                    .error(R.mipmap.tttttt).centerCrop().into(viewholder.img);
        } else {
            Glide.with(mContext).load(AGpicAdapter.toUrl(path)).placeholder(R.mipmap.tttttt)
                    .error(R.mipmap.tttttt).centerCrop().into(viewholder.img);
        }
        return view;
    }

    static class ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.agpic_img);
        }
    }
}
