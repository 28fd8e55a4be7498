/*
 * Lists MyPushMissionBean activities in item_myac rows. Each row shows the start time, status
 * message, title, time range, expected budget and a rounded image. The textView7 action fills the
 * single CancleActionApi passed in with the row's id and the user id, then sends it through the
 * HttpManager that was also passed in, using doHttpDeal.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.MyPushMissionBean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import entity.api.CancleActionApi;

import java.util.List;

import view.GlideRoundTransform;

public class SignUAdapter extends BaseAdapter {
    private List<MyPushMissionBean> arr;
    private Context mContext;
    private HttpManager manager;
    private CancleActionApi caapi;
    private String id;

    /**
     * manager and caapi come from the caller and are shared by every row, and id is the user id
     * sent with each request.
     */
    public SignUAdapter(Context context, List<MyPushMissionBean> arr, HttpManager manager, CancleActionApi caapi, String id) {
        this.mContext = context;
        this.arr = arr;
        this.manager = manager;
        this.caapi = caapi;
        this.id = id;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewholder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_myac, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // The start time appears both here and inside the time range below.
        viewholder.time_mi.setText(arr.get(position).getStart_time());
        viewholder.shenhe.setText(arr.get(position).getStatus_msg());
        viewholder.name_j.setText(arr.get(position).getTitle());
        // Built as "活动时间:" + start + "至" + end, with both times shown as received.
        viewholder.time_j.setText("活动时间:" + arr.get(position).getStart_time() + "至" + arr.get(position).getEnd_time());
        // The budget is prefixed with "预计经费:¥" and shown without any formatting.
        viewholder.money_j.setText("预计经费:¥" + arr.get(position).getExpenditure());
        Glide.with(mContext).load(arr.get(position).getImg()).transform(new GlideRoundTransform(mContext)).fitCenter().into(viewholder.zimg);

        // Rebound on every bind, so a recycled row cancels its current item.
        viewholder.textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click overwrites the fields of the same shared api object before sending
                // it.
                caapi.setAid(arr.get(position).getId());
                caapi.setUid(id);
                manager.doHttpDeal(caapi);
            }
        });


        return view;
    }

    static class ViewHolder {
        LinearLayout container;
        TextView textView7;
        TextView time_mi;
        TextView shenhe;
        TextView name_j;
        ImageView zimg;
        TextView time_j;
        TextView money_j;

        public ViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.pv);
            textView7 = (TextView) view.findViewById(R.id.textView7);
            time_mi = (TextView) view.findViewById(R.id.time_mi);
            shenhe = (TextView) view.findViewById(R.id.shenhe);
            name_j = (TextView) view.findViewById(R.id.name_j);
            zimg = (ImageView) view.findViewById(R.id.zimg);
            time_j = (TextView) view.findViewById(R.id.time_j);
            money_j = (TextView) view.findViewById(R.id.money_j);
        }
    }
}
