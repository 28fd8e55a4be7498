/*
 * Binds DinBean orders into item_my1ac rows, showing the order time, a status label, the scenic
 * and goods names, the actual payment and a rounded image. The textView7 action starts a payment
 * request. It fills a new LiuSApi with the stored user id, the device IP, and the order's id and
 * price, saves that id under "payid", and hands the request to the HttpManager given by the caller
 * through doHttpDealF.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DinBean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import entity.api.LiuSApi;

import java.util.List;

import util.IsNetUtil;
import util.SPUtil;

import view.GlideRoundTransform;

public class DingDandapter extends BaseAdapter {
    private List<DinBean> arr;
    private Context mContext;
    private HttpManager manager;
    private LiuSApi liuSApi;
    private String id;

    public DingDandapter(Context context, List<DinBean> arr, HttpManager manager) {
        this.mContext = context;
        this.arr = arr;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the caller must call notifyDataSetChanged after
        // changing it.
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
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused, so every field below must be set on each bind.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_my1ac, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // position is final because the click listener below captures it.
        viewholder.time_mi.setText(arr.get(position).getAdd_time());
        // Status "1" shows "待付款" with the action "去付款" visible, "2" shows "已付款" with it hidden,
        // and "4" shows "已过期" with the action relabelled "再次购买". Any other code blanks the label
        // and leaves textView7 as it was.
        if (arr.get(position).getStatus().equals("1")) {
            viewholder.shenhe.setText("待付款");
            viewholder.textView7.setText("去付款");
            viewholder.textView7.setVisibility(View.VISIBLE);
        } else if (arr.get(position).getStatus().equals("2")) {
            viewholder.shenhe.setText("已付款");
            viewholder.textView7.setVisibility(View.GONE);

        } else if (arr.get(position).getStatus().equals("4")) {
            viewholder.shenhe.setText("已过期");
            viewholder.textView7.setText("再次购买");
            viewholder.textView7.setVisibility(View.VISIBLE);
        } else {
            viewholder.shenhe.setText("");
        }
        viewholder.name_j.setText(arr.get(position).getScenicname());
        viewholder.time_j.setText(arr.get(position).getGoodsname());
        // money_j is always blanked, and the actual payment is written to both textView10 and mmm.
        viewholder.money_j.setText("");
        viewholder.textView10.setText(arr.get(position).getActualpayment());
        viewholder.mmm.setText(arr.get(position).getActualpayment());
        // GlideRoundTransform is applied so the row image is drawn with rounded corners.
        Glide.with(mContext).load(arr.get(position).getPath()).transform(new GlideRoundTransform(mContext)).fitCenter().into(viewholder.zimg);


        // The listener is replaced on every bind, so a recycled row acts on its current position.
        // It is attached even when status "2" has hidden the label.
        viewholder.textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh LiuSApi is built for each click and stored in the field, replacing any
                // earlier one.
                liuSApi = new LiuSApi();
                liuSApi.setUid(SPUtil.getDefault(mContext).find("id"));
                liuSApi.setCliIp(IsNetUtil.getIPAddress(mContext));
                liuSApi.setOrderNo(arr.get(position).getId());
                // The fee sent is getPrice, not the actual payment shown in the row.
                liuSApi.setTotal_fee(arr.get(position).getPrice());
                // The order id is saved in the default SPUtil store before the request is handed
                // to the manager.
                SPUtil.getDefault(mContext).save("payid", arr.get(position).getId());
                manager.doHttpDealF(liuSApi);
            }
        });
        return view;
    }

    static class ViewHolder {

        TextView textView7;
        TextView time_mi;
        TextView shenhe;
        TextView name_j;
        ImageView zimg;
        TextView time_j;
        TextView money_j;
        TextView textView10;
        TextView mmm;

        public ViewHolder(View view) {
            textView7 = (TextView) view.findViewById(R.id.textView7);
            time_mi = (TextView) view.findViewById(R.id.time_mi);
            shenhe = (TextView) view.findViewById(R.id.shenhe);
            name_j = (TextView) view.findViewById(R.id.name_j);
            zimg = (ImageView) view.findViewById(R.id.zimg);
            time_j = (TextView) view.findViewById(R.id.time_j);
            money_j = (TextView) view.findViewById(R.id.money_j);
            textView10 = (TextView) view.findViewById(R.id.textView10);
            mmm = (TextView) view.findViewById(R.id.mmm);
        }
    }
}
