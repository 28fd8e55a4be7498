/*
 * Screen over a chat room that shows a mission list. Each onResume sends two requests through one
 * HttpManager, one for up to 40 missions and one for the user's real-name status, and
 * onNext(String, String) tells the replies apart by method name. Mission replies refill arr, which
 * the list adapter, the two click handlers and the title ticker all read by index. After a mission
 * reply, the ticker shows each title once on the mission view, 16 seconds apart, and onPause stops
 * it. Tapping the title opens a province picker that joins that province's chat room and replaces
 * this screen with its conversation.
 */
package framgment;

import activity.ActioActivity;
import activity.PeopleActivity;
import activity.SMActivity;
import activity.SeedActionActivity;
import activity.city.MyCtityPopWindos;

import adapter.MissionAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.ActionBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import entity.api.GetMissionApi;
import entity.api.IsRApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

import util.SPUtil;
import util.ToastUtil;

import view.MultiDirectionSlidingDrawer;
import view.RunHouse;
import view.swiprview.SwipeRefreshLayout;

/**
 * Implements the Rong conversation callbacks, the refresh and load callbacks, and the HttpManager
 * result callbacks, so that all of them come back to this one instance.
 */
public class GroupChatActivity extends NEActivity implements RongIM.ConversationBehaviorListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, HttpOnNextListener, HttpOnNextSubListener {

    private MultiDirectionSlidingDrawer drawer;
    private ListView hd_list;
    private TextView title;
    private SwipeRefreshLayout refresh_layout;
    private MyCtityPopWindos cityPopWindow;
    private RunHouse mission;
    private GetMissionApi postEntity;
    /**
     * Stays null until the realNameApi reply is parsed, so a tap on "place" before that reply
     * arrives is sent to SMActivity.
     */
    String realNameStatus;
    private IsRApi realNameApi;
    private HttpManager manager;
    /**
     * Cleared and refilled in place by each mission reply. The list click handler, the
     * relativeLayout click handler and the ticker read it by index.
     */
    private List<ActionBean> arr = new ArrayList<>();
    private MissionAdapter missionAdapter;
    private String pager = "1";
    private boolean next = false;//任务列表只取最新的40条, 没有下一页
    /**
     * A single gate shared by onRefresh and onLoad: while one indicator is timed, further pulls of
     * either kind close their indicator at once.
     */
    private boolean refreshAllowed = true;
    /**
     * -1 means no mission is picked. While it stays -1, a relativeLayout tap does nothing, and
     * each mission reply starts the ticker.
     */
    int selectedPosition=-1;
    /**
     * Added as the list header, so ListView positions run one ahead of arr indexes.
     */
    private View headview;
    /**
     * Holds the running ticker so that onPause can unsubscribe it. It stays null until the first
     * mission reply arrives.
     */
    private Subscription ticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        // The guide overlay shows only while the "help2" key is absent. Tapping it hides the
        // overlay and saves the key, so it is not shown again.
        if (SPUtil.getDefault(this).find("help2")==null){
            findViewById(R.id.guide3).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.guide3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.guide3).setVisibility(View.GONE);
                SPUtil.getDefault(GroupChatActivity.this).save("help2","1");
            }
        });
        // Both requests go through this manager in onResume, and their replies return to
        // onNext(String, String).
        manager=new HttpManager(this,this);
        postEntity=new GetMissionApi();
        realNameApi=new IsRApi();
        // Uses the stored "id" value, the same one onUserPortraitClick compares against to skip
        // opening the user's own profile.
        realNameApi.setUid(SPUtil.getDefault(this).find("id"));
        headview = LayoutInflater.from(this).inflate(R.layout.item_renwu, null);
        // initview must run first, because inidata and initlister use the views it looks up.
        // inidata also needs headview, which is inflated just above.
        initview();
        inidata();
        initlister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is set before every request, so each resume asks for the same 40 missions.
        postEntity.setNum("40");
        manager.doHttpDeal(postEntity);
        // Both requests repeat on every resume, so the missions and the status are reloaded after
        // returning from any screen opened here.
        manager.doHttpDeal(realNameApi);
    }

    private void initlister() {

        findViewById(R.id.shou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from the button's own label: "收" hides the panel and
                // the drawer and relabels the button "放", and the other label reverses this.
                if (((TextView) findViewById(R.id.shou)).getText().equals("收")) {
                    findViewById(R.id.relativeLayout).setVisibility(View.GONE);
                    drawer.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.shou)).setText("放");
                } else {
                    findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);
                    drawer.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.shou)).setText("收");
                }
            }
        });


        findViewById(R.id.jiade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a toast; no request is sent.
                ToastUtil.show("谢谢您的举报，我们已开始审核");
            }
        });
        cityPopWindow = new MyCtityPopWindos(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityPopWindow.dismiss();
                // The selected province name is used directly as the chat room id.
                RongIM.getInstance().joinChatRoom(cityPopWindow.getSelectedProvince(), 10, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation1").appendPath(Conversation.ConversationType.CHATROOM.getName().toLowerCase())
                                .appendQueryParameter("targetId", cityPopWindow.getSelectedProvince()).build();
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // Closes this screen, so the new room's conversation takes its place
                        // instead of stacking on top of it.
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the picker below relativeLayout, 1 pixel to the right.
                cityPopWindow.showAsDropDown(findViewById(R.id.relativeLayout), 1, 0);

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        hd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so a row's arr index is position - 1. For example,
                // tapping position 3 opens arr.get(2) with its id as "mid".
                if (position > 0) {
                    Intent intent = new Intent(GroupChatActivity.this, ActioActivity.class);
                    intent.putExtra("mid", arr.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition>-1){
                    Intent intent = new Intent(GroupChatActivity.this, ActioActivity.class);
                    intent.putExtra("mid", arr.get(selectedPosition).getId());
                    startActivity(intent);
                }
            }
        });
        /**
         * 展开监听
         */
        drawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // While the drawer is open, the shou button and popppp are hidden; the close
                // listener below shows them again.
                findViewById(R.id.shou).setVisibility(View.GONE);
                findViewById(R.id.popppp).setVisibility(View.GONE);
            }
        });

        /**
         * 关闭监听
         */
        drawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                findViewById(R.id.shou).setVisibility(View.VISIBLE);
                findViewById(R.id.popppp).setVisibility(View.VISIBLE);
            }
        });
        // Registers this activity for Rong's portrait and message callbacks, handled by the
        // on...Click methods below.
        RongIM.setConversationBehaviorListener(this);

        findViewById(R.id.place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing with "1".equals avoids a null dereference while the status has not
                // arrived yet.
                if ("1".equals(realNameStatus)){
                    Intent intent = new Intent(GroupChatActivity.this, SeedActionActivity.class);
                    startActivity(intent);
                    }else{
                    ToastUtil.show("请进行实名认证");
                    startActivity(new Intent(GroupChatActivity.this, SMActivity.class));
                    }
            }
        });
    }


    private void inidata() {
        // Requires the launching intent to carry a data URI. A URI without a targetId parameter
        // leaves the title with null text.
        title.setText(getIntent().getData().getQueryParameter("targetId"));
        missionAdapter = new MissionAdapter(arr, this);
        // The header is added before setAdapter, which older Android ListView versions require.
        hd_list.addHeaderView(headview);
        hd_list.setAdapter(missionAdapter);
    }

    private void initview() {
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        hd_list = (ListView) findViewById(R.id.hd_list);
        title = (TextView) findViewById(R.id.title);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColor(R.color.p1, R.color.p2, R.color.p3, R.color.p4);
        refresh_layout.setOnLoadListener(this);
        refresh_layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refresh_layout.setLoadNoFull(false);
        mission=(RunHouse)findViewById(R.id.mission);
        mission.setSelected(true);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Opens PeopleActivity only for other users, passing "uid" and "p"="y". Returning false
        // leaves the event unconsumed, so Rong's default handling still runs.
        if (!userInfo.getUserId().equals(SPUtil.getDefault(GroupChatActivity.this).find("id"))) {
            Intent intent = new Intent(this, PeopleActivity.class);
            intent.putExtra("uid", userInfo.getUserId());
            intent.putExtra("p", "y");
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // This callback and the message callbacks below all return false, so Rong handles those
        // events itself.
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * No data is reloaded here. While refreshAllowed is true, the indicator shows for 2000 ms with
     * the flag false, so pulls in that time close it at once.
     */
    @Override
    public void onRefresh() {
        if (refreshAllowed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(false);
                    refreshAllowed = true;
                }
            }, 2000);
            // The gate closes after the delayed reset is posted. Both run on the main thread, so
            // the reset cannot run before this line.
            refreshAllowed = false;
        } else {
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        // Shows the loading indicator for 1500 ms, then shows the "已滑动到底部" toast. refreshAllowed
        // is reset only inside the !next branch.
        if (refreshAllowed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setLoading(false);
                    if (!next) {
                        ToastUtil.show("已滑动到底部");
                        refreshAllowed = true;
                    }

                }
            }, 1500);
            // Shares this gate with onRefresh: a pull-down during the 1500 ms closes its indicator
            // at once.
            refreshAllowed = false;
        } else {
            refresh_layout.setLoading(false);
        }
    }

    /**
     * Each index that countdown emits puts that mission's title on the mission view, replacing the
     * previous one.
     */
    public void startMissionTicker() {
        ticker = countdown()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The index is always below the arr size captured when countdown() ran,
                        // because take() caps the emissions at that count.
                        mission.setText(arr.get(integer).getTitle());
                    }
                });
    }

    public Observable<Integer> countdown() {
        // Emits 0 immediately and then 1, 2, ... every 16 seconds. With 5 missions it shows
        // indexes 0 to 4 across 64 seconds and then completes. An empty arr completes with no
        // emission.
        return Observable.interval(0, 16, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return increaseTime.intValue();
                    }
                }).take(arr.size());
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        Log.e("===",resulte);
        // Both replies arrive through this one callback, so the method name of each Api object
        // decides which parser runs.
        if (postEntity.getMethod().equals(mothead)) {
            // Empties the same list object in place rather than assigning a new list.
            arr.removeAll(arr);
            try {
                // Expects {"data":[{"id":...,"title":...},...]}. If an item lacks a key, the items
                // parsed before it stay in arr, but the adapter is not notified and the ticker is
                // not started.
                JSONArray data = new JSONObject(resulte).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject joc = data.getJSONObject(i);
                    ActionBean ab = new ActionBean();
                    ab.setId(joc.getString("id"));
                    ab.setTitle(joc.getString("title"));
                    arr.add(ab);
                }
                missionAdapter.notifyDataSetChanged();
                // A ticker starts after each mission reply. onPause unsubscribes the previous
                // ticker before the next onResume triggers a new one.
                if (selectedPosition==-1){
                    startMissionTicker();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (realNameApi.getMethod().equals(mothead)){
            try {
                // The value "1" is what lets the place button open SeedActionActivity.
                realNameStatus=new JSONObject(resulte).getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    protected void onPause() {
        // The ticker starts again with the missions that the next onResume loads.
        if (ticker != null) {
            // Stops further title updates while the screen is paused.
            ticker.unsubscribe();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mission.sethandler(RunHouse.STOP);
        super.onDestroy();
    }
}
