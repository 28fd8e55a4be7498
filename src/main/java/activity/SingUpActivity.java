/*
 * Shows the rows the user passed in the intent's "id" extra has signed up for, and reloads them
 * after a cancel. onCreate wires one HttpManager with this activity as both listeners, binds
 * SignUBAdapter to the shared row list and sends the list request. Every reply comes back through
 * onNext(String, String), which tells list replies from cancel replies by the API's method name. A
 * list reply is parsed and appended. A cancel reply either shows a toast or clears the rows and
 * requests the list again. Pull-to-refresh and load-more only time out their indicators and fetch
 * nothing.
 */
package activity;

import adapter.SignUBAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.MyPushMissionBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.CancleActionBApi;
import entity.api.MySingUpApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.ToastUtil;

import view.swiprview.SwipeRefreshLayout;

public class SingUpActivity extends NEActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener {
    /**
     * id holds the intent's "id" extra and is handed to SignUBAdapter; the list request reads the
     * same extra again rather than this field.
     */
    private String pager = "1",id;
    /**
     * busy starts true and is flipped by onRefresh and onLoad to decide whether the indicator
     * lingers; next is only read, never changed here.
     */
    private boolean next=true, busy=true;
    /**
     * Rows from list replies are appended here, cleared after a successful cancel, and followed
     * each time by notifyDataSetChanged on sadapter.
     */
    private List<MyPushMissionBean> mparr=new ArrayList<MyPushMissionBean>();
    private HttpManager manager;
    private MySingUpApi postEntity;
    private SignUBAdapter sadapter;
    private CancleActionBApi caapi;
    private SwipeRefreshLayout refresh_layout;
    private ListView list_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);
        // This activity is the listener for both requests on this one manager, so list and cancel
        // replies arrive in the same onNext and must be told apart by method name.
        manager=new HttpManager(this, this);
        caapi=new CancleActionBApi();
        postEntity=new MySingUpApi();
        id=getIntent().getStringExtra("id");
        // initview must run before initdata, since initdata attaches the adapter to list_a; both
        // run before the request so sadapter exists when a reply is handled.
        initview();
        initdata();
        postEntity.setUser_id(getIntent().getStringExtra("id"));
        manager.doHttpDeal(postEntity);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        list_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mparr directly, which holds only while the list has no header
                // rows and mparr matches the adapter's order.
                Intent intent=new Intent(SingUpActivity.this,ActioActivity.class);
                intent.putExtra("mid",mparr.get(i).getId());
                intent.putExtra("b","1");
                startActivity(intent);
            }
        });
    }


    private void initdata() {
        // The adapter receives manager and caapi, so cancel requests it sends report back to this
        // activity's onNext, where a success triggers the reload.
        sadapter=new SignUBAdapter(this,mparr, manager, caapi,id);
        list_a.setAdapter(sadapter);
    }

    private void initview() {
        list_a=(ListView)findViewById(R.id.list_a);
        refresh_layout=(SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColor(R.color.p1, R.color.p2, R.color.p3, R.color.p4);
        refresh_layout.setOnLoadListener(this);
        refresh_layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refresh_layout.setLoadNoFull(false);
    }
    @Override
    public void onRefresh() {
        // busy is shared with onLoad: only the first refresh or load shows the indicator for a
        // while; later calls close it at once. Neither path requests data again.
        if (busy) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(false);
                }
            }, 2000);
            busy = false;
        }else{
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        if (busy) {
            // While this 1500 ms delay runs busy is already false, so another pull closes its
            // indicator at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setLoading(false);
                    if(!next) {
                        ToastUtil.show("已滑动到底部");
                        busy = true;
                    }
                }
            }, 1500);
            busy=false;
        }else{
            refresh_layout.setLoading(false);
        }
    }

    @Override
    public void onNext(Observable observable) {

    }

    /**
     * Failed requests are ignored: no toast is shown and the list keeps its current rows.
     */
    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        //刷新加载
        if(mothead.equals(postEntity.getMethod())){
            try {
                // The reply must have a top-level "data" array; without it the parse throws before
                // the loop and mparr is left unchanged.
                JSONArray jarr=new JSONObject(resulte).getJSONArray("data");
                // Each reply is appended. On a missing field getString throws, the loop stops, and
                // the rows added so far stay and are shown.
                for(int i=0;i<jarr.length();i++){
                    JSONObject mj=jarr.getJSONObject(i);
                    MyPushMissionBean mb=new MyPushMissionBean();
                    mb.setAdd_time(mj.getString("add_time"));
                    mb.setEnd_time(mj.getString("end_time"));
                    mb.setStart_time(mj.getString("start_time"));
                    mb.setTitle(mj.getString("title"));
                    mb.setExpenditure(mj.getString("expenditure"));
                    mb.setId(mj.getString("id"));
                    // The server sends a relative image path, so Config.inpatch is put in front to
                    // form the full address.
                    mb.setImg(Config.inpatch+mj.getString("img"));
                    mb.setStatus_code(mj.getString("status_code"));
                    mb.setStatus_msg(mj.getString("status_msg"));
                    mparr.add(mb);
                }
                sadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                sadapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        }else if(mothead.equals(caapi.getMethod())){
            Log.e("-----",resulte);
            try {
                // The reply's msg is compared with one fixed server text, and only that exact text
                // shows a toast and keeps the list. Any other msg counts as a successful cancel. A
                // reply without msg throws and is caught, so nothing changes.
                if(new JSONObject(resulte).getString("msg").equals("该活动是你发布，不能取消！")){
                    ToastUtil.show("该活动是你发布，不能取消！");
                }else{
                    // Clearing first matters because list replies append; without it the reload
                    // would repeat every existing row.
                    mparr.removeAll(mparr);
                    sadapter.notifyDataSetChanged();
                    postEntity.setUser_id(getIntent().getStringExtra("id"));
                    manager.doHttpDeal(postEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
