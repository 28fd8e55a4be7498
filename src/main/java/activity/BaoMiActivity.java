/*
 * Lists the missions that the user named by the intent's "id" extra signed up for, supports
 * pull-to-refresh and load-more gestures, and opens a mission's details on tap. The list request
 * is sent once in onCreate and again after a cancel reply, and each list reply appends its
 * missions to mparr. SignUAdapter receives the manager, caapi and id. Replies to caapi come back
 * through the same onNext, which tells them apart from list replies by method name.
 */
package activity;

import adapter.SignUAdapter;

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

import entity.api.CancleActionApi;
import entity.api.MyMissionApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.ToastUtil;

import view.swiprview.SwipeRefreshLayout;

public class BaoMiActivity extends NEActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener{

    private SwipeRefreshLayout refresh_layout;
    private ListView list_a;
    private SignUAdapter sadapter;
    private HttpManager manager;
    private MyMissionApi postEntity;
    private String pager = "1";//页码
    private boolean next = true;//用于判断是否加载完成。
    /**
     * Shared by refresh and load. While true, the next gesture keeps its spinner for a delay and
     * then sets busy to false; while false, spinners stop at once. Only the load callback sets it
     * back to true, and only when next is false.
     */
    private boolean busy = true;
    private List<MyPushMissionBean> mparr = new ArrayList<>();
    private CancleActionApi caapi;
    /**
     * Passed to the adapter; the list request reads the same extra from the intent again.
     */
    private String id;//传入的用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoming);
        manager = new HttpManager(this, this);
        caapi = new CancleActionApi();
        postEntity = new MyMissionApi();
        id = getIntent().getStringExtra("id");
        // initview has to run first, because initdata sets the adapter on list_a, which initview
        // looks up.
        initview();
        initdata();
        postEntity.setUser_id(getIntent().getStringExtra("id"));//用传入的用户Id进行任务信息获取。
        manager.doHttpDeal(postEntity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 点击跳转到任务详情
                 */
                Intent intent = new Intent(BaoMiActivity.this, ActioActivity.class);
                // position indexes mparr, so a tap opens the right mission only while the adapter
                // shows mparr in order.
                intent.putExtra("mid", mparr.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initdata() {
        sadapter = new SignUAdapter(this, mparr,manager,caapi,id);//id
        list_a.setAdapter(sadapter);
    }

    private void initview() {
        list_a = (ListView) findViewById(R.id.list_a);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColor(R.color.p1, R.color.p2, R.color.p3, R.color.p4);
        refresh_layout.setOnLoadListener(this);
        // BOTH enables pull-down refresh and pull-up load, handled by onRefresh and onLoad.
        refresh_layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refresh_layout.setLoadNoFull(false);
    }

    @Override
    public void onRefresh() {//刷新
        // At start busy is true, so the first refresh keeps the spinner for 2000 ms and busy
        // becomes false; later refreshes and loads then end at once. Neither gesture sends a
        // request.
        if (busy) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(false);
                }
            }, 2000);
            busy = false;
        } else refresh_layout.setRefreshing(false);

    }

    @Override
    public void onLoad() {
        // Same pattern as onRefresh with a 1500 ms delay; when both gestures compete, whichever
        // runs first takes busy.
        if (busy) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setLoading(false);
                    if (!next) {
                        ToastUtil.show("已滑动到底部");//获取完毕
                        busy = true;
                    }
                }
            }, 1500);
            busy = false;
        } else refresh_layout.setLoading(false);
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        if (mothead.equals(postEntity.getMethod())) {
            try {
                // Missions are appended, not replaced, so a refetch has to clear mparr first, as
                // the cancel branch does.
                JSONArray jarr = new JSONObject(resulte).getJSONArray("data");//获取Json数组
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject mj = jarr.getJSONObject(i);//遍历数组中的任务，然后装入bean对象，交给Adapter
                    MyPushMissionBean mb = new MyPushMissionBean();
                    mb.setAdd_time(mj.getString("add_time"));
                    mb.setEnd_time(mj.getString("end_time"));
                    mb.setStart_time(mj.getString("start_time"));
                    mb.setTitle(mj.getString("title"));
                    mb.setExpenditure(mj.getString("expenditure"));
                    mb.setId(mj.getString("id"));
                    mb.setImg(Config.inpatch + mj.getString("img"));
                    mb.setStatus_code(mj.getString("status_code"));
                    mb.setStatus_msg(mj.getString("status_msg"));
                    mparr.add(mb);
                }
                sadapter.notifyDataSetChanged();//重新适配数据
            } catch (JSONException e) {
                // On a parse failure, the missions added before the bad entry stay in the list and
                // are shown.
                sadapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        } else if (mothead.equals(caapi.getMethod())) {
            Log.e("-----", resulte);
            try {
                // This exact message, for a mission the user published, leaves the list unchanged.
                // Any other cancel reply clears mparr and fetches the whole list again.
                if (new JSONObject(resulte).getString("msg").equals("该活动是你发布，不能取消！")) {
                    ToastUtil.show("该活动是你发布，不能取消！");
                } else {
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

    /**
     * Errors are ignored, so a failed request leaves the list as it was.
     */
    @Override
    public void onError(ApiException e) {

    }
}
