package com.example.dantetian.worldgo.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.dantetian.worldgo.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import entity.api.EnterpayApi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.ToastUtil;

/**
 * Receives WeChat's result callbacks. A cancelled or failed payment closes the screen and clears
 * the stored "payid". A result code of 0 (ERR_OK) first asks the server for the payment status.
 */
public class WXPayEntryActivity extends NEActivity implements IWXAPIEventHandler, HttpOnNextListener, HttpOnNextSubListener {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private HttpManager manager;
    private EnterpayApi enterpayApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        manager = new HttpManager(WXPayEntryActivity.this, this);
        enterpayApi = new EnterpayApi();
        // Hands the launching intent to the SDK, which calls back onReq or onResp on this
        // instance (at once, so manager and enterpayApi must exist by now).
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() matches the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onPayFinish, errCode = " + req);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only code 0 (BaseResp.ErrCode.ERR_OK) triggers the server query. Any other code
            // closes the screen and drops the pending "payid".
            if (resp.errCode == BaseResp.ErrCode.ERR_OK){
                // The "payid" was saved in preferences before the payment began. The reply comes
                // back through onNext(String, String).
                enterpayApi.setPayid(SPUtil.getDefault(WXPayEntryActivity.this).find("payid"));
                manager.doHttpDeal(enterpayApi);
            }
            else {
                onBackPressed();
                SPUtil.getDefault(WXPayEntryActivity.this).remove("payid");
            }
            Log.e("PAY", getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
        }
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // The shared listener also gets replies to other requests. Only the one tagged with the
        // EnterpayApi method name is handled.
        try {
            if (mothead.equals(enterpayApi.getMethod())){
                JSONObject jsonObject = new JSONObject(resulte);
                JSONObject data = jsonObject.getJSONObject("data");
                // Only status "2" counts as paid. If "data" or "status" is missing, a
                // JSONException is thrown, so the screen stays open and "payid" is kept.
                if (data.getString("status").equals("2")){
                    ToastUtil.show("支付成功");
                }else {
                    ToastUtil.show("支付失败");
                }
                onBackPressed();
                SPUtil.getDefault(WXPayEntryActivity.this).remove("payid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e) {

    }
}
