/*
 * Shows a purchase popup for one item, in two steps. Tapping pay reveals the zhifu panel and sends
 * a CDingDdApi order request with the stored goodid. Tapping payz then pays the stored orderNo.
 * With the WeChat radio it sends LiuSApi with the money, and otherwise it sends YueApi. goodid,
 * orderNo and money come from setters and must be set before the matching tap. A tap on the
 * background first closes the panel and only dismisses the popup when the panel is already hidden.
 */
package view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import entity.api.CDingDdApi;
import entity.api.LiuSApi;
import entity.api.YueApi;

import framgment.NewMainFragment;

import util.IsNetUtil;
import util.SPUtil;

public class MyPopWindosRedBag extends PopupWindow {
    public View mMenuView;
    private NewMainFragment mf;
    private String imageUrl;
    private String goodid;
    private String orderNo;
    private Activity context;
    private ImageView popimg;
    private HttpManager manager;
    private TextView xiangqing;
    private TextView number;
    private TextView payz;
    private TextView pay;
    private RadioButton weix;
    private RadioButton zh;
    /**
     * The balance value: setMoney shows it in the zh label, and the WeChat request sends it as
     * total_fee.
     */
    private String money;
    private TextView rname;
    /**
     * Each request object is created once and reused; each tap overwrites its fields before
     * sending.
     */
    private CDingDdApi cDingDdApi;
    private LiuSApi liuSApi;
    private YueApi yue;
    public MyPopWindosRedBag(final Activity context,final NewMainFragment mf, final HttpManager manager) {
        super(context);
        this.context=context;
        this.mf=mf;
        this.manager=manager;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        cDingDdApi=new CDingDdApi();
        liuSApi=new LiuSApi();
        yue=new YueApi();
        mMenuView = inflater.inflate(R.layout.map_popwindosredbag, null);
        popimg = mMenuView.findViewById(R.id.popimg);

        rname = mMenuView.findViewById(R.id.rname);

        xiangqing = mMenuView.findViewById(R.id.xiangqi);
        number = mMenuView.findViewById(R.id.number);
        payz = mMenuView.findViewById(R.id.payz);
        pay = mMenuView.findViewById(R.id.pay);
        weix = mMenuView.findViewById(R.id.pay1);
        zh = mMenuView.findViewById(R.id.pay2);
        // The span runs from index 2 to the end. For "微信\n…" it starts at the newline, so the
        // first two characters keep the default style and the second line gets
        // item_month_sum_text_style1.
        String rateContent = "微信\n亿万用户的选择,更快更安全";
        int lenRate = rateContent.length();
        SpannableString rate = new SpannableString(rateContent);
        rate.setSpan(new TextAppearanceSpan(context, R.style.item_month_sum_text_style1), 2, lenRate, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weix.setText(rate);

        // The empty listener keeps taps on z1 from reaching the background's close handler.
        mMenuView.findViewById(R.id.z1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        payz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only a checked weix selects WeChat. Any other state, including neither radio
                // checked, takes the balance path.
                if (weix.isChecked()) {
                    liuSApi.setUid(SPUtil.getDefault(context).find("id"));
                    liuSApi.setCliIp(IsNetUtil.getIPAddress(context));
                    liuSApi.setOrderNo(getOrderNo());
                    liuSApi.setTotal_fee(getMoney());
                    // The order number is saved under "payid" before the request is sent.
                    SPUtil.getDefault(context).save("payid", getOrderNo());
                    manager.doHttpDealF(liuSApi);
                } else {
                    yue.setUid(SPUtil.getDefault(context).find("id"));
                    yue.setCliIp(IsNetUtil.getIPAddress(context));
                    yue.setOrderNo(getOrderNo());
                    manager.doHttpDealF(yue);
                }
            }
        });

    pay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The order request goes out only when the panel opens. A tap while the panel is
            // already visible sends nothing.
            if (mMenuView.findViewById(R.id.zhifu).getVisibility() == View.GONE) {
                mMenuView.findViewById(R.id.zhifu).setVisibility(View.VISIBLE);
                cDingDdApi.setUid(SPUtil.getDefault(context).find("id"));
                // goodid must be set through setGoodid before this tap.
                cDingDdApi.setAid(getGoodid());
                manager.doHttpDealF(cDingDdApi);
            }
        }
    });
        xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Hides the panel without dismissing the popup.
        mMenuView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMenuView.findViewById(R.id.zhifu).setVisibility(View.GONE);
            }
        });
        // Closing takes two steps: the first tap hides a visible panel, and a tap with the panel
        // hidden dismisses the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mMenuView.findViewById(R.id.zhifu).getVisibility() != View.GONE) {
                    mMenuView.findViewById(R.id.zhifu).setVisibility(View.GONE);
                } else {
                    dismiss();
                }
            }
        });
        // The empty listener keeps taps on the title from closing the panel or the popup.
        mMenuView.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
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
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Only loads the image into popimg; the imageUrl field is not set.
     */
    public void setImageUrl(String imageUrl){
        Glide.with(context).load(imageUrl).into(popimg);
    }
    /**
     * Example: a price of "5" gives "确认支付(5金瓜子)" on both payz and pay.
     */
    public void setPrice(String price){
        // price is inserted as given: "5" gives "确认支付(5金瓜子)" on both buttons.
        payz.setText("确认支付("+price+"金瓜子)");
        pay.setText("确认支付("+price+"金瓜子)");
    }
    /**
     * Hides the payment panel, so each new item starts with the panel closed.
     */
    public void setxiangqing1(String content){
        mMenuView.findViewById(R.id.zhifu).setVisibility(View.GONE);
        xiangqing.setText(""+content);
    }
    public void setnum(String num){
        number.setText(num);
    }

    public void setRname(String name) {
        rname.setText(name);
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
        // Example: money "12" gives "账户\n余额：12". The span from index 2 to the end styles
        // everything after "账户".
        String mstt = "账户\n余额：" + getMoney();
        int lenRate1 = mstt.length();
        SpannableString rate1 = new SpannableString(mstt);
        rate1.setSpan(new TextAppearanceSpan(context, R.style.item_rate_text_style2), 2, lenRate1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        zh.setText(rate1);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
