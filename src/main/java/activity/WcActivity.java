/*
 * Lists places near a given location, of a kind chosen by the intent's "key" extra. onCreate maps
 * the key to a type and radius, adds the "city" and "L" extras, requests page 1 and shows the key
 * as the title. onNext reads data.sceneryList into PlaceBean rows, appends them to the list shared
 * with WcAdapter and refreshes it. As in the other list screens, refresh and load-more only close
 * their indicators after a delay, using a shared busy flag.
 */
package activity;

import adapter.WcAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.PlaceBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.WcApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.ToastUtil;

import view.swiprview.SwipeRefreshLayout;

public class WcActivity extends NEActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener {
    private SwipeRefreshLayout refresh_layout;
    private ListView list_a;
    private String pager = "1";
    private int index = 1;
    private boolean next = true, busy = true;
    /**
     * Every reply's rows are appended here and then shown with notifyDataSetChanged; nothing
     * clears the list.
     */
    private List<PlaceBean> mparr = new ArrayList<PlaceBean>();
    private HttpManager manager;
    private WcApi wcApi;
    private WcAdapter wcAdapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc);
        manager = new HttpManager(this, this);
        wcApi = new WcApi();
        // The "key" extra must be present, or equals throws. Only two fixed keys set a type and
        // radius: the first gives type 6 with 500, the second type 7 with 1000. Any other key
        // sends the request without either.
        if (getIntent().getStringExtra("key").equals("厕所")) {
            wcApi.setType("6");
            wcApi.setRadius("500");
        } else if (getIntent().getStringExtra("key").equals("住宿")) {
            wcApi.setType("7");
            wcApi.setRadius("1000");
        }
        wcApi.setCity(getIntent().getStringExtra("city"));
        // The "L" extra is sent as the search location and is also given to WcAdapter.
        wcApi.setLocation(getIntent().getStringExtra("L"));
        // The page stays at 1 because neither swipe handler sends another request.
        wcApi.setPage("1");
        manager.doHttpDeal(wcApi);

        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("key"));
        initview();
        initdata();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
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

    private void initdata() {
        wcAdapter = new WcAdapter(this, mparr, getIntent().getStringExtra("L"));
        list_a.setAdapter(wcAdapter);
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {

        //刷新加载

        if (mothead.equals(wcApi.getMethod())) {
            try {
                JSONObject c = new JSONObject(resulte);
                JSONObject o = c.getJSONObject("data");
                // Rows come from data.sceneryList. A missing key throws and is caught below, which
                // keeps rows already added but skips notifyDataSetChanged.
                JSONArray joc = o.getJSONArray("sceneryList");
                for (int i = 0; i < joc.length(); i++) {
                    JSONObject jc = joc.getJSONObject(i);
                    PlaceBean sb = new PlaceBean();
                    // Longitude comes first. For example, longitude 120.15 and latitude 30.28 give
                    // "120.15,30.28".
                    sb.setLocation(jc.getString("longitude") + "," + jc.getString("latitude"));
                    // Every entry must carry an imgList array; only its first image is used.
                    if (jc.getJSONArray("imgList").length() > 0) {
                        JSONObject jcc = jc.getJSONArray("imgList").getJSONObject(0);
                        sb.setImg(Config.inpatch + jcc.getString("path"));
                    } else {
                        // With no images, the literal "v" is stored in place of an address.
                        sb.setImg("v");
                    }
                    sb.setName(jc.getString("name"));
                    // The city name is read from the "pname" field.
                    sb.setCityname(jc.getString("pname"));
                    mparr.add(sb);
                }
                wcAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Errors are ignored and the list keeps whatever it holds.
     */
    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onRefresh() {
        // busy is shared with onLoad: only the first refresh or load keeps the indicator up for a
        // while; later calls close it at once. Neither path requests data.
        if (busy) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(false);
                }
            }, 2000);
            busy = false;
        } else {
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        // This uses the same flag as onRefresh; its 1500 ms delay is shorter than the 2000 ms
        // there.
        if (busy) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setLoading(false);
                    // next is never changed in this class, so busy is not reset here.
                    if (!next) {
                        ToastUtil.show("已滑动到底部");
                        busy = true;
                    }
                }
            }, 1500);
            busy = false;
        } else {
            refresh_layout.setLoading(false);
        }
    }
}
