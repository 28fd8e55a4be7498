/*
 * Shows one list of orders for the saved user and can start a WeChat payment for an order.
 * initViews creates the HttpManager with this fragment as both listeners, binds the adapter to
 * ord, and posts a DingDanApi request with aid "1". onNext turns the response's "data" array into
 * DinBean rows and refreshes the list. A response named "LiuSApi" instead yields a prepay_id and
 * sign, which weixin wraps in a PayReq and sends through the SDK.
 */
package framgment.dingdan;

import adapter.DingDandapter;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import bean.DinBean;

import com.example.dantetian.worldgo.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEFragment;

import config.Config;

import entity.api.DingDanApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.ToastUtil;

public class UnpaidOrderFragment extends NEFragment implements HttpOnNextListener ,HttpOnNextSubListener{
    private ListView list;
    private DingDandapter odadapter;
    /**
     * The adapter keeps this same list object, so onNext must add to it rather than assign a new
     * list.
     */
    private List<DinBean> ord =new ArrayList<>();
    private HttpManager manager;
    private DingDanApi postEntity;
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        //继承自 NEFragment 需要先调用 setContentView(int id) 指定内容布局
        setContentView(R.layout.fragment_listorder);
        // Built before the adapter, which receives this manager; because this fragment is its
        // listener, responses to requests made through it, such as "LiuSApi", arrive in onNext
        // here.
        manager=new HttpManager(this,this);
        list= (ListView) findViewById(R.id.o_list);
        odadapter=new DingDandapter(getActivity(),ord,manager);
        list.setAdapter(odadapter);
        postEntity=new DingDanApi();
        // The uid is the value saved under "id" in SPUtil's default store.
        postEntity.setUid(SPUtil.getDefault(getActivity()).find("id"));
        postEntity.setAid("1");

        manager.doHttpDealF(postEntity);
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // The method name decides the parser: the list request, then the payment request; other
        // names are ignored.
        if (mothead.equals(postEntity.getMethod())){
            try {
                JSONArray jar=new   JSONObject(resulte).getJSONArray("data");
                // ord is never cleared, so a repeated matching response adds its rows again after
                // the existing ones; an empty "data" array adds none.
                for (int i=0;i<jar.length();i++){
                    DinBean ob=new DinBean();
                    JSONObject jsc= jar.getJSONObject(i);
                    ob.setId(jsc.getString("id"));
                    ob.setGoodsname(jsc.getString("goodsname"));
                    ob.setActualpayment(jsc.getString("actualpayment"));
                    ob.setAdd_time(jsc.getString("add_time"));
                    // The server's "path" is stored with Config.inpatch in front of it.
                    ob.setPath(Config.inpatch+jsc.getString("path"));
                    ob.setPrice(jsc.getString("price"));
                    ob.setScenicname(jsc.getString("scenicname"));
                    ob.setStatus(jsc.getString("status"));
                    ob.setSid(jsc.getString("sid"));
                    ord.add(ob);
                }
                odadapter.notifyDataSetChanged();
                Log.e("+++++",resulte);

            } catch (JSONException e) {
                e.printStackTrace();
                // If a key is missing the loop stops, yet the rows added before it stay in ord and
                // are still drawn before the toast.
                odadapter.notifyDataSetChanged();
                ToastUtil.show("订单获取失败");
            }
        }else if (mothead.equals("LiuSApi")){
            try {
                JSONObject jc=new JSONObject(resulte).getJSONObject("data");
                // Both values are read first, so a missing prepay_id or sign ends in the toast and
                // no payment request.
                weixin(jc.getString("prepay_id"),jc.getString("sign"));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("支付订单创建失败");
            }
        }

    }
    private void weixin(String prepay_id,String sign){
        UUID uuid= UUID.randomUUID();
        // Each call creates a new IWXAPI, and registerApp runs on it before sendReq.
        api= WXAPIFactory.createWXAPI(getActivity(),"WX_APP_ID_PLACEHOLDER");
        PayReq req=new PayReq();
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        //传递参数
        req.appId="WX_APP_ID_PLACEHOLDER";
        // A new random UUID string is the nonce for each payment request.
        req.nonceStr=uuid.toString();
        req.packageValue="Sign=WXPay";
        req.partnerId="WX_PARTNER_ID_PLACEHOLDER";
        req.prepayId=prepay_id;
        // Whole seconds: 12345 ms becomes "12".
        req.timeStamp=""+System.currentTimeMillis()/1000;
        req.sign=sign;//签名由服务器生成, 手机上不放商户密钥
        Log.e("signnnnnnn",""+req.toString());
        api.sendReq(req);
    }
    @Override
    public void onError(ApiException e) {

    }
}
