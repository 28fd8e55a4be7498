/*
 * Renders AMap navigation guide steps. Each row shows the step's road name followed by a comma,
 * and the distance to drive, in metres or kilometres.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviGuide;
import com.example.dantetian.worldgo.R;

import java.util.List;

public class NavigAdapter extends BaseAdapter {
    private List<AMapNaviGuide> guides;
    private Context mContext;

    public NavigAdapter(Context context, List<AMapNaviGuide> guides) {
        this.mContext = context;
        this.guides = guides;

    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public Object getItem(int i) {
        return guides.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is filled by direct lookups on first inflation and read back from the tag
        // when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_navig_body, null);
            holder.directionIcon = (ImageView) convertView.findViewById(R.id.fangxiang);
            holder.rode = (TextView) convertView
                    .findViewById(R.id.rode);
            holder.lenth = (TextView) convertView
                    .findViewById(R.id.lenth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AMapNaviGuide guide=guides.get(position);
        // The comparison is strict: 1000 shows "行驶1000米", while 2500 uses float division and shows
        // "行驶2.5公里".
        if(guide.getLength()>1000){
            holder.lenth.setText("行驶"+(guide.getLength()/1000f)+"公里");
        }else {
            holder.lenth.setText("行驶"+guide.getLength()+"米");
        }
        // A comma is always appended after the road name, even for the last step.
        holder.rode.setText(guide.getName()+",");
        return convertView;
    }

    static class ViewHolder {
        ImageView directionIcon;
        TextView rode;
        TextView lenth;
    }
}
