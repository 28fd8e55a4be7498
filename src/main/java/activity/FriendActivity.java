/*
 * Shows the friend list of the user whose id arrives in the intent extra "id" and opens
 * PeopleActivity for a tapped friend. GetfFriendlistApi is sent on every onResume, including the
 * first one after onCreate, and again when a pull-down refresh finishes its 2000 ms delay. Each
 * reply is parsed into mparr, which backs Friendadapter, and the adapter is then notified. The
 * refreshBusy flag gates refresh and load the same way in onRefresh, onLoad, onNext and onError.
 */
package activity;

import adapter.Friendadapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.FriendBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.GetfFriendlistApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.ToastUtil;

import view.swiprview.SwipeRefreshLayout;

public class FriendActivity extends NEActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener {


    private ListView list_a;
    private String pager = "1";
    /**
     * Because this stays false, every load that onLoad starts ends with the bottom-of-list toast.
     */
    private boolean next = false;//好友列表一次取全, 没有下一页
    private boolean refreshBusy = true;
    private SwipeRefreshLayout refresh_layout;
    private Friendadapter sadapter;
    /**
     * This list is handed to Friendadapter in initdata and is later refilled in place, never
     * replaced, so the adapter keeps the same list object.
     */
    private List<FriendBean> mparr = new ArrayList<>();
    private HttpManager manager;
    private GetfFriendlistApi postEntity;

    @Override
    protected void onResume() {
        super.onResume();

        // onResume follows onCreate, so the first fetch happens here, and the list is fetched
        // again each time the user returns from PeopleActivity.
        manager.doHttpDeal(postEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        manager = new HttpManager(this, this);
        postEntity = new GetfFriendlistApi();
        // The id is read once, so every later fetch asks for the same user's friends.
        postEntity.setId(getIntent().getStringExtra("id"));
        initview();
        initdata();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        list_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // PeopleActivity receives the friend's id as uid, with isf "1" and zzz "z".
                Intent intent = new Intent(FriendActivity.this,PeopleActivity.class);
                intent.putExtra("uid",mparr.get(i).getId());
                intent.putExtra("isf","1");
                intent.putExtra("zzz","z");
                startActivity(intent);
            }
        });
    }

    private void initdata() {

        sadapter = new Friendadapter(this, mparr);
        list_a.setAdapter(sadapter);
    }

    private void initview() {
        list_a = (ListView) findViewById(R.id.list_a);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColor(R.color.p1, R.color.p2, R.color.p3, R.color.p4);
        refresh_layout.setOnLoadListener(this);
        refresh_layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refresh_layout.setLoadNoFull(false);
    }

    @Override
    public void onRefresh() {
        if (refreshBusy) {
            // Unlike the message screen, the request is sent only after the 2000 ms delay, at the
            // moment the spinner stops.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refresh_layout.setRefreshing(false);
                    //列表刷新
                    manager.doHttpDeal(postEntity);
                }
            }, 2000);
            refreshBusy = false;

        } else {
            refresh_layout.setRefreshing(false);

        }


    }

    @Override
    public void onLoad() {
        // No request is sent; after 1500 ms the loading indicator stops and, because next is
        // false, the toast appears and the busy state is cleared.
        if (refreshBusy) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refresh_layout.setLoading(false);
                    if (!next) {

                        ToastUtil.show("已滑动到底部");
                        refreshBusy = true;
                    }
                }
            }, 1500);
            refreshBusy = false;

        } else {
            refresh_layout.setLoading(false);

        }
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // Only friend-list replies are handled, and the reply's status field is not checked before
        // the data array is read.
        if (mothead.equals(postEntity.getMethod())) {
            refreshBusy = true;
            try {
                // The list is emptied before parsing. If a JSONException occurs partway, the catch
                // still notifies the adapter, so the rows parsed before the error are shown.
                mparr.removeAll(mparr);
                JSONArray jarr = new JSONObject(resulte).getJSONArray("data");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject mj = jarr.getJSONObject(i);
                    FriendBean mb = new FriendBean();
                    mb.setId(mj.getString("id"));
                    // The relative image path from the server is prefixed with Config.inpatch.
                    mb.setImg(Config.inpatch + mj.getString("img"));
                    mb.setName(mj.getString("name"));
                    mparr.add(mb);

                }
                sadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                sadapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // A failed request clears the busy state so another pull can start.
        refreshBusy = true;
    }
}
