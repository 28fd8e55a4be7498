/*
 * Binds a list of MyPushMissionBean entries to rows built from item_myac, inflating a row only
 * when no recycled view is offered and keeping its child views in a ViewHolder stored as the
 * view's tag. Each row shows the start time, status message, title, a start-to-end time line, the
 * expected expenditure, and an image loaded by Glide through GlideRoundTransform. A click on
 * textView7 fills the one shared CancleActionBApi with that row's id and the user id given to the
 * constructor, then passes it to HttpManager.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyPushMissionBean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import entity.api.CancleActionBApi;

import java.util.List;

import view.GlideRoundTransform;

public class SignUBAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyPushMissionBean> arr;
    private HttpManager manager;
    private CancleActionBApi caapi;
    private String id;
    /**
     * The list, manager, api object and user id are stored as given, so later changes to the same
     * list show up here.
     */
    public SignUBAdapter(
            Context context,List<MyPushMissionBean> arr,
            HttpManager manager,CancleActionBApi caapi,String id) {
        mContext = context;
        this.arr=arr;
        this.manager=manager;
        this.caapi=caapi;
        this.id=id;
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A recycled view always carries a ViewHolder in its tag, because this branch is the only
        // place rows are created.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_myac, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.time_mi.setText(arr.get(position).getStart_time());
        viewholder.shenhe.setText(arr.get(position).getStatus_msg());
        viewholder.name_j.setText(arr.get(position).getTitle());
        // The line reads the label, the start time, the joining character and the end time.
        viewholder.time_j.setText("活动时间:"+arr.get(position).getStart_time()+"至"+arr.get(position).getEnd_time());
        viewholder.money_j.setText("预计经费:¥"+arr.get(position).getExpenditure());
        Glide.with(mContext).load(arr.get(position).getImg()).transform(new GlideRoundTransform(mContext)).fitCenter().into(viewholder.zimg);
        // The listener is replaced on every bind, so a recycled row never keeps the position of
        // the item it showed before.
        viewholder.textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The aid and uid are set just before the call because every row writes into the
                // same api instance.
                caapi.setAid(arr.get(position).getId());
                caapi.setUid(id);
                manager.doHttpDeal(caapi);
            }
        });
        return convertView;
    }

    /**
     * The view lookups run once per inflated row rather than on every bind.
     */
    static class ViewHolder {

        TextView textView7;
        TextView time_mi;
        ImageView zimg;
        TextView shenhe;
        TextView name_j;
        TextView time_j;
        TextView money_j;

        public ViewHolder(View view) {
            textView7 = view.findViewById(R.id.textView7);
            time_mi = view.findViewById(R.id.time_mi);
            shenhe=view.findViewById(R.id.shenhe);
            name_j=view.findViewById(R.id.name_j);
            zimg=view.findViewById(R.id.zimg);
            time_j=view.findViewById(R.id.time_j);
            money_j=view.findViewById(R.id.money_j);
        }
    }
}
