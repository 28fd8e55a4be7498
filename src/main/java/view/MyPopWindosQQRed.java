/*
 * Shows a popup with two actions. zzzz sends a GetRedApi request through the given HttpManager.
 * zzzz1 opens UnityPlayerActivity with the stored url and sex values. The request's uid is read
 * from SPUtil under "id" once, at construction. rid and sid come from setRid and setSid and must
 * be set before the zzzz tap.
 */
package view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.dantetian.worldgo.R;
import com.example.dantetian.worldgo.UnityPlayerActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import entity.api.GetRedApi;

import util.SPUtil;

public class MyPopWindosQQRed extends PopupWindow{
    public View mMenuView;
    private Activity context;
    private HttpManager manager;
    private GetRedApi getRedApi;
    private String vurl;
    private String sexx;

    public MyPopWindosQQRed(final Activity context, final HttpManager manager) {
        super(context);
        this.context=context;
        this.manager=manager;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwin_qbag, null);
        getRedApi=new GetRedApi();
        // Read only here, so a stored id that changes after construction is not picked up.
        getRedApi.setUid(SPUtil.getDefault(context).find("id"));
        mMenuView.findViewById(R.id.zzzz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries whatever rid and sid were last stored through setRid and
                // setSid.
                manager.doHttpDealF(getRedApi);
            }
        });
        // A view keeps one click listener, so the dismiss listener set below replaces this empty
        // one.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        mMenuView.findViewById(R.id.zzzz1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, UnityPlayerActivity.class);
                // url and sex are read at tap time and are null if setVurl or setSexx was never
                // called.
                intent.putExtra("url", getVurl());
                intent.putExtra("sex", getSexx());
                context.startActivity(intent);
            }
        });
        // A tap on the background closes the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // The empty listener makes z1 clickable, so taps on it are handled there and do not reach
        // the background's dismiss handler.
        mMenuView.findViewById(R.id.z1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
    /**
     * Writes into the one GetRedApi object that every zzzz tap sends.
     */
    public void setRid(String rid){
        getRedApi.setRid(rid);
    }
    public void setSid(String sid){
        getRedApi.setSid(sid);
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getSexx() {
        return sexx;
    }

    public void setSexx(String sexx) {
        this.sexx = sexx;
    }
}
