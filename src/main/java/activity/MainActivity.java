/*
 * Hosts the map fragment and the side entry bar, and sends the replies of three requests through
 * one onNext: the splash image (GuiApi, sent on every create), an automatic login (LoginApi, only
 * when started with "login"="0") and the system-message list (MsgDesApi). Message fetching waits
 * for the InitEvent the fragment posts, because the unread badge lives in the fragment. It is also
 * triggered after a successful auto-login, and in both cases runs only when a user id is saved.
 * The nav buttons read the fragment's current location fields, so the chat room and nearby screens
 * refuse to open until a start point exists.
 */
package activity;

import activity.dingdan.MyMeActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import bean.MsgABean;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import component.NEActivity;

import config.Config;
import config.CrashHandler;

import entity.api.GuiApi;
import entity.api.LoginApi;
import entity.api.MsgDesApi;

import event.InitEvent;

import framgment.NewMainFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

import util.RxBus;
import util.SPUtil;
import util.ToastUtil;

/**
 * 程序入口: 首页地图 (NewMainFragment), 启动页 (GuiApi), 左侧入口栏 navigation 打开聊天室、消息、
 * 厕所、住宿、我的, sm 打开实名认证. 带 "login"="0" 启动时 (找回密码后) 用 phone/password 登录.
 */
public class MainActivity extends NEActivity implements HttpOnNextListener {
    private HttpManager manager;
    private GuiApi guiApi;
    private LoginApi loginApi;
    private MsgDesApi msgDesApi;
    private NewMainFragment mainFragment;
    private ImageView startup;
    private Subscription initSubscription;
    // 系统消息, 交给消息页
    private ArrayList<MsgABean> msgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CrashHandler.getInstance().init(this);
        manager = new HttpManager(this, this);
        guiApi = new GuiApi();
        loginApi = new LoginApi();
        msgDesApi = new MsgDesApi();
        // 首页建好界面时发 InitEvent, 这时它的 jiaobiao 已可用
        initSubscription = RxBus.getInstance().toObserverable(InitEvent.class).subscribe(new Action1<InitEvent>() {
            @Override
            public void call(InitEvent initEvent) {
                askMsgs();
            }
        });
        mainFragment = new NewMainFragment();
        // commit runs asynchronously, so the fragment's views and location fields are not ready at
        // the end of onCreate; this class reads them only on later clicks or events.
        getSupportFragmentManager().beginTransaction().add(R.id.main_map, mainFragment).commit();
        startup = (ImageView) findViewById(R.id.startup);
        startup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the splash image; it becomes visible only once GuiApi returns an
                // image.
                startup.setVisibility(View.GONE);
            }
        });
        manager.doHttpDeal(guiApi);
        // "0".equals(...) copes with a missing extra without a null check; the phone and password
        // extras are sent as given.
        if ("0".equals(getIntent().getStringExtra("login"))) {
            loginApi.setPhone(getIntent().getStringExtra("phone"));
            loginApi.setPassword(getIntent().getStringExtra("password"));
            manager.doHttpDeal(loginApi);
        }
        initlister();
    }

    private void initlister() {
        //聊天室: 所在省的聊天室, 与 GroupChatActivity 换城市时一样先加入再打开
        findViewById(R.id.nav_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province serves as the chat room id, so nothing can be joined before the
                // fragment has a location.
                if (!located()) {
                    return;
                }
                // Copied into a final local so the callback opens the same room that was joined,
                // even if the fragment's province changes meanwhile.
                final String province = mainFragment.province;
                RongIM.getInstance().joinChatRoom(province, 10, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation1").appendPath(Conversation.ConversationType.CHATROOM.getName().toLowerCase())
                                .appendQueryParameter("targetId", province).build();
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.show("加入聊天室失败");
                    }
                });
            }
        });
        //消息
        findViewById(R.id.nav_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CovenMsgActivity.class).putExtra("list", msgs));
            }
        });
        //厕所
        findViewById(R.id.nav_wc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNearby("厕所");
            }
        });
        //住宿
        findViewById(R.id.nav_hotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNearby("住宿");
            }
        });
        //我的: 没有登录时先登录
        findViewById(R.id.nav_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = SPUtil.getDefault(MainActivity.this).find("id");
                // No saved id means no one is logged in, so the login screen opens instead of the
                // profile.
                if (id == null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, MyMeActivity.class).putExtra("id", id));
                }
            }
        });
        //实名认证
        findViewById(R.id.sm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SMActivity.class));
            }
        });
    }

    private boolean located() {
        // While the fragment has no mStartPoint, a tap only shows the wait toast.
        if (mainFragment.mStartPoint == null) {
            ToastUtil.show("正在定位，请稍候");
            return false;
        }
        return true;
    }

    //附近的厕所/住宿, L 为 "经度,纬度"
    private void openNearby(String key) {
        if (located()) {
            Intent intent = new Intent(this, WcActivity.class);
            intent.putExtra("key", key);
            intent.putExtra("city", mainFragment.city);
            // E.g. longitude 120.15 and latitude 30.28 give "120.15,30.28".
            intent.putExtra("L", mainFragment.mStartPoint.getLongitude() + "," + mainFragment.mStartPoint.getLatitude());
            startActivity(intent);
        }
    }

    //登录的用户的系统消息
    private void askMsgs() {
        String id = SPUtil.getDefault(this).find("id");
        // Without a saved id no request is sent, and the badge keeps its current state.
        if (id != null) {
            msgDesApi.setUid(id);
            manager.doHttpDeal(msgDesApi);
        }
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject obj = new JSONObject(resulte);
            // The splash reply is handled before the status check, so a failed splash lookup shows
            // no toast.
            if (mothead.equals(guiApi.getMethod())) {
                // 没有启动页图片时不显示
                JSONObject data = obj.optJSONObject("data");
                // optString returns "" for a missing img, so an absent or empty image both keep
                // the splash hidden.
                if (obj.getString("status").equals("1") && data != null && !data.optString("img").isEmpty()) {
                    Glide.with(this).load(Config.inpatch + data.getString("img")).into(startup);
                    startup.setVisibility(View.VISIBLE);
                }
            } else if (!obj.getString("status").equals("1")) {
                ToastUtil.show(obj.getString("msg"));
            } else if (mothead.equals(loginApi.getMethod())) {
                // 与 LoginActivity 保存的相同
                JSONObject jdata = obj.getJSONObject("data");
                SPUtil.getDefault(this).save("phone", jdata.getString("phone"));
                SPUtil.getDefault(this).save("password", loginApi.getPassword());
                SPUtil.getDefault(this).save("id", jdata.getString("id") + "");
                SPUtil.getDefault(this).save("token", jdata.getString("token") + "");
                // The picture is stored with the server prefix already applied; the password saved
                // is the one that was sent, not a value from the reply.
                SPUtil.getDefault(this).save("pic", Config.inpatch + jdata.getString("img"));
                SPUtil.getDefault(this).save("name", jdata.getString("username") + "");
                SPUtil.getDefault(this).save("jinguazi", jdata.getString("jinguazi") + "");
                ToastUtil.show(obj.getString("msg"));
                // The user is logged in now, so messages are fetched for the new id.
                askMsgs();
            } else if (mothead.equals(msgDesApi.getMethod())) {
                // status "1" 为未读
                CovenMsgActivity.readMsgs(resulte, msgs);
                // E.g. three messages with statuses "1", "0", "1" give a badge of "2"; zero unread
                // hides the badge.
                int unread = 0;
                for (MsgABean mb : msgs) {
                    if (mb.getStatus().equals("1")) {
                        unread++;
                    }
                }
                mainFragment.jiaobiao.setText("" + unread);
                mainFragment.jiaobiao.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops InitEvent delivery to the destroyed activity.
        initSubscription.unsubscribe();
    }
}
