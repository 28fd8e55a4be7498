/*
 * Lists PlaceBean entries in item_wc rows, showing each place's name, an image loaded by Glide
 * with the launcher icon as placeholder and error image, and the straight-line distance from the
 * user. Both the place and the user positions are "longitude,latitude" strings split on the comma.
 * AMapUtils works out the distance in metres, which is printed with two decimals and an "m"
 * suffix.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.PlaceBean;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import java.text.DecimalFormat;
import java.util.List;

public class WcAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlaceBean> arr;
    private String userLocation;

    /**
     * The user location is fixed here, and nothing in this class changes it afterwards.
     */
    public WcAdapter(Context context,List<PlaceBean> arr,String userLocation) {
        mContext = context;
        this.arr=arr;
        this.userLocation=userLocation;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wc, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Prepending "" turns a null name into the text "null" instead of passing null.
        viewholder.type.setText(""+arr.get(position).getName());
        Glide.with(mContext).load(arr.get(position).getImg()).placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(viewholder.png);
        // A string with fewer than two comma parts throws ArrayIndexOutOfBoundsException, and
        // non-numeric parts throw NumberFormatException.
        String[] place=arr.get(position).getLocation().split(",");
        String[] user=userLocation.split(",");

        // Index 1 is taken as latitude and index 0 as longitude; for example "120.1,30.2" becomes
        // LatLng(30.2, 120.1).
        float distance=AMapUtils.calculateLineDistance(
                new LatLng(Double.valueOf(user[1]),Double.valueOf(user[0])),
                new LatLng(Double.valueOf(place[1]),Double.valueOf(place[0])));
        // The ".00" pattern keeps two decimals, so 1234.567 becomes "1234.57" and the row shows
        // "1234.57m".
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String p = decimalFormat.format(distance);
        viewholder.juli_withme.setText(p+"m");
        return convertView;
    }

    static class ViewHolder {

        TextView juli_withme;
        ImageView png;
        TextView type;
        ImageView daohang;

        public ViewHolder(View view) {
            juli_withme = view.findViewById(R.id.juli_withme);
            type = view.findViewById(R.id.poi_field_id);
            png=view.findViewById(R.id.imageView);
            daohang=view.findViewById(R.id.daohang);
        }
    }
}
