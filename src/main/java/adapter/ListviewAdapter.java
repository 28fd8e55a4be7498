/*
 * Lists AMap PoiItem search results. Each row shows the place title, the second part of its type
 * description, its first photo or the launcher icon, and its straight-line distance from the point
 * lg given at construction.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import java.util.List;

public class ListviewAdapter extends BaseAdapter {

    private List<PoiItem> arr;
    private Context mContext;
    private LatLonPoint lg;

    public ListviewAdapter(Context context, List<PoiItem> arr,LatLonPoint lg) {
        this.mContext = context;
        this.arr = arr;
        this.lg=lg;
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
            view = View.inflate(mContext, R.layout.item_layout, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        viewholder.textView.setText(arr.get(position).getTitle());
        // The type description is split on ";" and index 1 is taken, so "A;B;C" shows "B". A
        // description with fewer than two parts throws ArrayIndexOutOfBoundsException.
        viewholder.type.setText(arr.get(position).getTypeDes().split(";")[1]);
        // The launcher icon is the placeholder, the error image and the fallback when the item has
        // no photos.
        if(arr.get(position).getPhotos().size()!=0) {
            Glide.with(mContext).load(arr.get(position).getPhotos().get(0).getUrl()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewholder.png);
        }else{
            viewholder.png.setImageResource(R.mipmap.ic_launcher);
        }
        // calculateLineDistance returns the straight-line distance in metres as a float, not a
        // route length.
        float m= AMapUtils.calculateLineDistance(new LatLng(lg.getLatitude(),lg.getLongitude()),new LatLng(arr.get(position).getLatLonPoint().getLatitude(),arr.get(position).getLatLonPoint().getLongitude()));
        // At 1000 m and above the value is shown in kilometres, unrounded: 1500 shows "1.5km" and
        // 999.5 shows "999.5m".
        if(m>=1000){

            viewholder.juli_withme.setText(m/1000+"km");
        }else{
            viewholder.juli_withme.setText(m+"m");
        }
        return view;
    }

    static class ViewHolder {

        TextView juli_withme;
        TextView textView;
        TextView type;
        ImageView png;
        public ViewHolder(View view) {
            juli_withme = (TextView) view.findViewById(R.id.juli_withme);
            textView = (TextView) view.findViewById(R.id.poi_field_id);
            type = (TextView) view.findViewById(R.id.food_style);
            png = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
