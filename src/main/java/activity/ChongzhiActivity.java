/*
 * Tops up the account balance through WeChat Pay in two steps. A tap on the recharge button sends
 * the entered amount, the saved user id, the device IP and type "1" to the server through WxCApi.
 * onNext then takes the returned prepay_id and sign and hands them to weixin, which builds and
 * sends the PayReq. The one request object postEntity is reused for every tap, and onNext acts
 * only on replies whose method matches it. weixin is static, so other screens can start a payment
 * without this activity.
 */
package activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.dantetian.worldgo.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import component.NEActivity;

import entity.api.WxCApi;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.IsNetUtil;
import util.SPUtil;
import util.ToastUtil;

/**
 * 账户充值: 填金额, 服务器建充值订单, 再用微信支付.
 */
public class ChongzhiActivity extends NEActivity implements HttpOnNextListener {

    /**
     * Shared request sender; its replies come back to this activity through onNext and onError.
     */
    private HttpManager manager;
    private WxCApi postEntity;
    private EditText cz_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        manager = new HttpManager(this, this);
        postEntity = new WxCApi();
        cz_money = (EditText) findViewById(R.id.cz_money);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = cz_money.getText().toString().trim();
                // Only an empty amount stops here; any other text, including non-numeric input,
                // goes to the server as typed.
                if (money.isEmpty()) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }
                // The uid is what login saved under "id", read at tap time so a later login is
                // picked up.
                postEntity.setUid(SPUtil.getDefault(ChongzhiActivity.this).find("id"));
                postEntity.setCliIp(IsNetUtil.getIPAddress(ChongzhiActivity.this));
                postEntity.setMoney(money);
                // type 1: 微信
                postEntity.setType("1");
                manager.doHttpDeal(postEntity);
            }
        });
    }

    @Override
    public void onNext(String resulte, String mothead) {
        if (mothead.equals(postEntity.getMethod())) {
            try {
                JSONObject obj = new JSONObject(resulte);
                // Any status other than "1" shows the server's msg and starts no payment; a
                // missing status or data field throws JSONException and shows the generic failure
                // toast.
                if (!obj.getString("status").equals("1")) {
                    ToastUtil.show(obj.getString("msg"));
                    return;
                }
                JSONObject jc = obj.getJSONObject("data");
                // optString gives "" when the reply carries no sign.
                weixin(this, jc.getString("prepay_id"), jc.optString("sign"), "未安装微信, 充值未完成");
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("充值订单创建失败");
            }
        }
    }

    /**
     * 与订单支付 (AllOrderFragment) 相同的 PayReq; 签名用服务器给的. 景点商品的微信支付 (NewMainFragment) 也用它.
     */
    public static void weixin(Context context, String prepay_id, String sign, String notSent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq req = new PayReq();
        req.appId = "WX_APP_ID_PLACEHOLDER";
        // A fresh random nonce is made on every call.
        req.nonceStr = UUID.randomUUID().toString();
        req.packageValue = "Sign=WXPay";
        req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
        req.prepayId = prepay_id;
        // Seconds since the epoch, e.g. 1234567 ms gives "1234".
        req.timeStamp = "" + System.currentTimeMillis() / 1000;
        req.sign = sign;
        // 没装微信时请求发不出去, 支付不会完成
        if (api.isWXAppInstalled() && api.sendReq(req)) {
            ToastUtil.show("正在跳转微信支付");
        } else {
            ToastUtil.show(notSent);
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show("充值订单创建失败");
    }
}
