/*
 * Shows one mission's details, pictures, publisher and sign-ups, and lets the user view pictures,
 * edit, collect the mission, call the publisher and join. A single HttpManager sends four request
 * objects. Every reply comes back through onNext(String, String), which picks a branch by
 * comparing the reply's method name with each request's getMethod(). onResume fetches the details
 * and real-name status again, so the screen rebuilds after the user returns from editing or
 * verification. The detail reply fills the views and both lists, then binds the call and join
 * buttons to that reply's JSON. The join button sends a request only when realNameStatus is "1"
 * and is_apply is not "1".
 */
package activity;

import adapter.AGpicAdapter;
import adapter.APeopleAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import bean.JoinPeopleBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.CollApi;
import entity.api.IsRApi;
import entity.api.JoinApi;
import entity.api.MissionDesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.ToastUtil;
import util.Utils;

import view.HorizontalListView;
import view.MGridview;

public class ActioActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener {
    private ImageView img;
    private ImageView headpic;
    private TextView seed_title;
    private TextView name;
    private TextView adrrss;
    private TextView time_a;
    private TextView peopleText;
    private TextView money_a;
    private TextView typeText;
    private TextView contentText;
    private CheckBox collectCheck;
    private MGridview picGrid;
    private AGpicAdapter gpadapter;
    private TextView joinButton;

    private HorizontalListView hlist;
    private APeopleAdapter aPeopleAdapter;

    private HttpManager manager;
    private MissionDesApi postEntity;//任务详情获取。
    private IsRApi realNameApi;
    /**
     * Set only from the real-name reply's status field; "1" is the only value that lets the join
     * button send a request.
     */
    String realNameStatus;
    private JoinApi joinApi;
    /**
     * Full URL of the big picture (Config.inpatch plus the detail's img), filled by the detail
     * reply and passed to the editor; it is null until that reply arrives.
     */
    String pic;
    private CollApi capi;
    /**
     * Album URLs, shared with the grid adapter and the grid click handler; each detail reply
     * refills the list in place.
     */
    private List<String> picarr = new ArrayList<>();
    /**
     * People who applied, shared with the horizontal list adapter; each detail reply refills the
     * list in place.
     */
    private List<JoinPeopleBean> parr = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        // The activity is both listeners of this manager, so the replies to all four requests
        // below arrive in this object's onNext methods.
        manager = new HttpManager(this, this);
        postEntity = new MissionDesApi();
        realNameApi = new IsRApi();
        // Real-name status is fetched here and again on each resume, so a user back from
        // verification can join. Until its reply arrives, realNameStatus stays null, which the join
        // button treats as unverified.
        realNameApi.setUid(SPUtil.getDefault(this).find("id"));
        manager.doHttpDeal(realNameApi);
        capi = new CollApi();
        img = (ImageView) findViewById(R.id.img);
        headpic = (ImageView) findViewById(R.id.imageView2);
        seed_title = (TextView) findViewById(R.id.seed_title);
        joinButton = (TextView) findViewById(R.id.join);
        name = (TextView) findViewById(R.id.name);
        adrrss = (TextView) findViewById(R.id.adrrss);
        time_a = (TextView) findViewById(R.id.time_a);
        peopleText = (TextView) findViewById(R.id.men);
        money_a = (TextView) findViewById(R.id.money_a);
        typeText = (TextView) findViewById(R.id.textView6);
        contentText = (TextView) findViewById(R.id.aaaaaaaa);

        collectCheck = (CheckBox) findViewById(R.id.sc);
        picGrid = (MGridview) findViewById(R.id.gv);
        gpadapter = new AGpicAdapter(this, picarr);
        picGrid.setAdapter(gpadapter);

        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActioActivity.this, ImgA.class);
                // Position i indexes picarr directly, so the grid has to show the list in the
                // order the detail reply filled it.
                intent.putExtra("pic", picarr.get(i));
                startActivity(intent);
                overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        });
        joinApi = new JoinApi();
        hlist = (HorizontalListView) findViewById(R.id.hlist);
        aPeopleAdapter = new APeopleAdapter(this, parr);
        hlist.setAdapter(aPeopleAdapter);//设置参加活动人员列表
        if (getIntent().getStringExtra("b") != null) {//传入b时显示编辑按钮
            findViewById(R.id.bianji).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转发布种子界面
                 */
                Intent intent = new Intent(ActioActivity.this, SeedActionActivity.class);
                //这放置传递的值
                intent.putExtra("city", adrrss.getText().toString());
                intent.putExtra("time", time_a.getText().toString());
                intent.putExtra("people", peopleText.getText().toString().replace("  人", ""));//编辑页按"至"拆成min/max, 去掉显示用的"  人"
                intent.putExtra("money", money_a.getText().toString());
                intent.putExtra("lei", typeText.getText().toString());
                intent.putExtra("title", seed_title.getText().toString());
                intent.putExtra("pic", pic);
                intent.putExtra("c", contentText.getText().toString());
                // mid is forwarded unchanged so the editor works on this same mission. The cast is
                // needed because ArrayList extras take the concrete type, and the field is created
                // as an ArrayList.
                intent.putExtra("mid", getIntent().getStringExtra("mid"));
                intent.putStringArrayListExtra("picarr", (ArrayList<String>) picarr);
                startActivity(intent);
            }
        });
        postEntity.setMission_id(getIntent().getStringExtra("mid"));//mid 即任务id
        // With no stored login id, the details are requested with an empty user id rather than
        // null.
        if (SPUtil.getDefault(this).find("id") != null) {
            postEntity.setUser_id(SPUtil.getDefault(this).find("id"));
        } else
            postEntity.setUser_id("");
        collectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Each check change replaces the box's click handler with one that holds the new
                // state. Android toggles the box before it calls the click handler, so only a
                // click that leaves the box checked sends the collect request; unchecking sends
                // nothing.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isChecked) {//检查当前的CheckBox是否被选
                            capi.setUid(SPUtil.getDefault(ActioActivity.this).find("id"));
                            capi.setAid(getIntent().getStringExtra("mid"));
                            manager.doHttpDeal(capi);//收藏该任务
                        }
                    }
                });
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gives this layout focus at start, both by key and by touch, so it holds focus when the
        // screen first shows.
        findViewById(R.id.relativeLayout2).setFocusable(true);
        findViewById(R.id.relativeLayout2).setFocusableInTouchMode(true);
        findViewById(R.id.relativeLayout2).requestFocus();
        findViewById(R.id.relativeLayout2).requestFocusFromTouch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one right after onCreate, so the
        // real-name check is sent twice at start.
        manager.doHttpDeal(postEntity);//获取任务详情
        manager.doHttpDeal(realNameApi);
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // Final so the call and join handlers bound below can read it; each detail reply binds new
        // handlers that hold that reply's JSON.
        final JSONObject joc;
        if (postEntity.getMethod().equals(mothead)) {
            try {
                // Only the data object is used. A missing key anywhere below throws JSONException
                // and stops filling the rest of the views and lists.
                joc = new JSONObject(resulte).getJSONObject("data");
                Glide.with(this).load(Config.inpatch + joc.getString("img")).into(img);//获取详情大图
                pic = Config.inpatch + joc.getString("img");//传给编辑界面的图片地址
                // The publisher's avatar is loaded as a Bitmap so it can be cropped round before
                // it is shown; the same placeholder also stands in when loading fails.
                Glide.with(this).load(Config.inpatch + joc.getJSONObject("promulgator")
                        .getString("img")).asBitmap()
                        .placeholder(R.mipmap.tttttt).error(R.mipmap.tttttt).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        headpic.setImageBitmap(Utils.toRoundBitmap(resource));//发布人头像图片
                    }
                });
                name.setText(joc.getJSONObject("promulgator").getString("username"));//人名
                seed_title.setText(joc.getString("title"));//任务标题
                adrrss.setText(joc.getString("address"));//任务地址
                time_a.setText(joc.getString("start_time") + "至" + joc.getString("end_time"));//时间
                // For example, min_number 2 and max_number 10 show "2至10  人", which the edit
                // button turns back into "2至10".
                peopleText.setText(joc.getString("min_number") + "至" + joc.getString("max_number") + "  " + "人");//人数
                money_a.setText(joc.getString("expenditure") + "元");//花费
                typeText.setText(joc.getString("type"));//类型
                contentText.setText(joc.getString("content"));//内容
                // Only the exact string "1" counts as applied. The setClickable call at the end of
                // this block then decides clickability for every reply.
                if (joc.getString("is_apply").equals("1")) {//是否参加此活动
                    //设置不可,状态是已报名
                    joinButton.setBackgroundColor(Color.parseColor("#cccccc"));
                    joinButton.setClickable(false);
                }
                // Clears the list in place, so the grid adapter and click handler keep using the
                // same list object.
                picarr.removeAll(picarr);//清空上次的图片列表
                JSONArray ImgArray = joc.getJSONArray("content_img");//album list
                for (int h = 0; h < ImgArray.length(); h++) {
                    picarr.add(ImgArray.getJSONObject(h).getString("url"));//album
                }
                gpadapter.notifyDataSetChanged();//notice change
                // Cleared in place for the same reason as picarr; each applicant's avatar gets the
                // Config.inpatch prefix below.
                parr.removeAll(parr);//remove parr
                JSONArray jsonArray = joc.getJSONArray("apply_user_list");//apply user list
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject p = jsonArray.getJSONObject(i);
                    JoinPeopleBean jpb = new JoinPeopleBean();
                    jpb.setId(p.getString("id"));
                    jpb.setPic(Config.inpatch + p.getString("img"));//头像
                    jpb.setStatus(p.getString("status"));//status
                    parr.add(jpb);
                }
                aPeopleAdapter.notifyDataSetChanged();//notice
                // With nobody signed up, the count and its icon are hidden; a later reply with
                // people shows them again.
                if (jsonArray.length() == 0) {//无人报名时隐藏相关视图
                    findViewById(R.id.popnum).setVisibility(View.GONE);
                    findViewById(R.id.imageView31).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.popnum).setVisibility(View.VISIBLE);
                    findViewById(R.id.imageView31).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {//获取发布任务人的电话信息
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // Reads the phone number at click time, from the detail reply this
                            // handler was bound with.
                            Uri data = Uri.parse("tel:" + joc.getJSONObject("promulgator")
                                    .getString("phone"));
                            intent.setData(data);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comparing in this order means a null realNameStatus, before its reply
                        // arrives, takes the verification path without throwing.
                        if ("1".equals(realNameStatus)) {
                            try {
                                // is_apply from the bound reply is checked again, so a user who
                                // already applied never sends a second join request.
                                if (!joc.getString("is_apply").equals("1")) {
                                    /**
                                     * 请求加入活动
                                     */
                                    joinApi.setUser_id(SPUtil.getDefault(ActioActivity.this).find("id"));
                                    joinApi.setMission_id(joc.getString("id"));
                                    manager.doHttpDeal(joinApi);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            ToastUtil.show("请进行实名认证");
                            startActivity(new Intent(ActioActivity.this, SMActivity.class));
                        }

                    }
                });
                // Setting the listener makes the button clickable again; an applied user's stays
                // unclickable.
                joinButton.setClickable(!joc.getString("is_apply").equals("1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (joinApi.getMethod().equals(mothead)) {
            Log.e("---join--", resulte);
            joinButton.setBackgroundColor(Color.parseColor("#cccccc"));
            joinButton.setClickable(false);
        } else if (capi.getMethod().equals(mothead)) {
            try {
                // Only this exact message shows a toast; any other collect reply is ignored.
                if (new JSONObject(resulte).getString("msg").equals("收藏成功")) {
                    ToastUtil.show("收藏成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (realNameApi.getMethod().equals(mothead)) {
            try {
                // Kept as a string and read later by the join handler.
                realNameStatus = new JSONObject(resulte).getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are not handled, so a failed request leaves the views and lists as they were.
     */
    @Override
    public void onError(ApiException e) {

    }
}
