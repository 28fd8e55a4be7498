/*
 * Shows a list of messages handed in through the intent extra "list" and lets the user act on each
 * one. Tapping a row first tells the server the message is read (CanleUnReadApi). A type "1"
 * message then opens a confirm dialog whose button sends AgreeApi, and a type "2" message opens
 * PeopleActivity. Pull-down refresh sends MsgDesApi, and every reply arrives in onNext(String,
 * String), which picks the branch by comparing the method name with each API object. The
 * refreshBusy flag is shared by onRefresh, onLoad, onNext and onError so that only one refresh or
 * load runs at a time.
 */
package activity;

import adapter.Msgadapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.MsgABean;

import com.example.dantetian.worldgo.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.AgreeApi;
import entity.api.CanleUnReadApi;
import entity.api.MsgDesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.ToastUtil;

import view.swiprview.SwipeRefreshLayout;

public class CovenMsgActivity extends NEActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener {


    private ListView list_a;
    /**
     * Because this stays false, every load that onLoad starts ends with the bottom-of-list toast
     * and never asks the server for more rows.
     */
    private boolean next = false;//消息列表一次取全, 没有下一页
    /**
     * True means no refresh or load is in flight; onRefresh and onLoad set it false when they
     * start, and the message reply, onError or the load timer set it back to true. While it is
     * false, a second gesture only stops its spinner.
     */
    private boolean refreshBusy = true;
    private SwipeRefreshLayout refresh_layout;
    private Msgadapter msadapter;
    /**
     * Holds the rows that the item click reads by position; initdata replaces it with the intent's
     * list, and readMsgs later refills it in place.
     */
    private List<MsgABean> mparr = new ArrayList<>();
    private HttpManager manager;
    private MsgDesApi msgapi;
    private AgreeApi agreeApi;
    private CanleUnReadApi cunread;
    private NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cxz11);
        // The activity is passed both as context and as the listener, so onNext and onError here
        // receive the replies for all three request objects.
        manager = new HttpManager(this, this);
        msgapi = new MsgDesApi();
        agreeApi = new AgreeApi();
        cunread = new CanleUnReadApi();
        // The uid is set once, so every later refresh reuses this same request object unchanged.
        msgapi.setUid(SPUtil.getDefault(this).find("id"));
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        // initview must run first, because initdata attaches the click listener to list_a, which
        // initview looks up.
        initview();
        initdata();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    private void initdata() {
        list_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                //表示已经读
                cunread.setUid(SPUtil.getDefault(CovenMsgActivity.this).find("id"));
                // Every tap, whatever the message type, sends the mark-read request for this
                // message's id; its reply is matched in onNext but triggers nothing there.
                cunread.setMid(mparr.get(i).getId());
                manager.doHttpDeal(cunread);
                // Type "1" asks to accept a request, type "2" opens a profile, and any other type
                // only gets the read mark.
                if (mparr.get(i).getType().equals("1")) {
                    dialogBuilder
                            .withTitle("提示")
                            .withTitleColor("#FFFFFF")
                            .withDividerColor("#11000000")
                            .withMessage("是否确认加为好友")
                            .withMessageColor("#FFFFFFFF")

                            .withDialogColor("#f1a33b")
                            .withDuration(300)
                            .withButton1Text("加为好友")
                            .withButton2Text("取消")
                            .isCancelableOnTouchOutside(true)
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog stays open after this click; it is dismissed only
                                    // when a successful agree reply reaches onNext, which also
                                    // reloads the list.
                                    agreeApi.setUid(SPUtil.getDefault(CovenMsgActivity.this).find("id"));
                                    agreeApi.setAid(mparr.get(i).getRequest_id());
                                    manager.doHttpDeal(agreeApi);
                                }
                            })
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();


                } else if (mparr.get(i).getType().equals("2")) {
                    // For a type "2" message, PeopleActivity receives huodong "1", the message's
                    // request_id as uid and its mid.
                    Intent intent = new Intent(CovenMsgActivity.this, PeopleActivity.class);
                    intent.putExtra("huodong", "1");
                    intent.putExtra("uid", mparr.get(i).getRequest_id());
                    intent.putExtra("mid", mparr.get(i).getMid());
                    startActivity(intent);
                }


            }

        });
        // The caller must put an ArrayList of MsgABean under "list", since both the cast and the
        // later get(i) calls depend on it.
        mparr = (ArrayList<MsgABean>) getIntent().getSerializableExtra("list");
        msadapter = new Msgadapter(this, (ArrayList<MsgABean>) getIntent().getSerializableExtra("list"));
        list_a.setAdapter(msadapter);
    }

    private void initview() {
        list_a = (ListView) findViewById(R.id.list_a);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColor(R.color.p1, R.color.p2, R.color.p3, R.color.p4);
        refresh_layout.setOnLoadListener(this);
        // BOTH turns on pull-down, which calls onRefresh, and pull-up, which calls onLoad.
        refresh_layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refresh_layout.setLoadNoFull(false);
    }

    @Override
    public void onNext(Observable observable) {

    }

    // 系统消息的回复读成 MsgABean 列表; 首页 (MainActivity) 数未读时也用它
    static void readMsgs(String resulte, List<MsgABean> mparr) throws JSONException {
        // removeAll with the list itself empties it, so a reply whose data array holds three
        // objects leaves exactly three beans, in server order. A missing key makes getString throw
        // JSONException partway through, leaving only the rows read before it.
        mparr.removeAll(mparr);
        JSONArray jar = new JSONObject(resulte).getJSONArray("data");
        for (int i = 0; i < jar.length(); i++) {
            JSONObject joc = jar.getJSONObject(i);
            MsgABean mb = new MsgABean();
            mb.setId(joc.getString("id"));
            // The server sends a relative image path, so Config.inpatch is put in front to form
            // the full path.
            mb.setImg(Config.inpatch + joc.getString("img"));
            mb.setMsg(joc.getString("msg"));
            mb.setSend_date(joc.getString("send_date"));
            mb.setStatus(joc.getString("status"));
            mb.setUsername(joc.getString("username"));
            mb.setMid(joc.getString("mid"));
            mb.setRequest_id(joc.getString("request_id"));
            mb.setType(joc.getString("type"));
            mparr.add(mb);
        }
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            // Only status "1" replies are routed by method; any other status shows the server's
            // "msg" field as a toast.
            if (new JSONObject(resulte).getString("status").equals("1")) {
                if (mothead.equals(msgapi.getMethod())) {
                    // The message reply clears the busy state, so the next pull can refresh again.
                    refreshBusy = true;
                    readMsgs(resulte, mparr);

                    msadapter.notifyDataSetChanged();
                } else if (agreeApi.getMethod().equals(mothead)) {
                    // A successful agree reloads the message list and then closes the confirm
                    // dialog.
                    manager.doHttpDeal(msgapi);
                    dialogBuilder.dismiss();
                } else if (cunread.getMethod().equals(mothead)) {

                }

            } else {
                ToastUtil.show(new JSONObject(resulte).getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e) {
        // A failed request clears the busy state so the user can pull again.
        refreshBusy = true;
    }

    @Override
    public void onRefresh() {
        if (refreshBusy) {
            // The spinner is stopped by a fixed 2000 ms timer that does not wait for the reply;
            // the request itself is sent right away.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refresh_layout.setRefreshing(false);
                }
            }, 2000);
            refreshBusy = false;
            manager.doHttpDeal(msgapi);
        } else {
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        if (refreshBusy) {
            // No request is sent; after 1500 ms the loading indicator stops and, because next is
            // false, the toast appears and the busy state is cleared.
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
}
