/*
 * Shows a user's profile hub: avatar, blurred header backdrop, name with a sex icon, the abstract
 * text, verification status and tags, plus entries that open other screens. onCreate binds the
 * views and prepares the user-info request with the id from the launching intent. Only when a
 * network connection exists at that moment does it wire the navigation entries. onResume sends the
 * request each time the screen comes back. onNext parses the response's data object into the views
 * and into the fields age, sex, qm and img, which the profile-edit entry later forwards.
 */
package activity.dingdan;

import activity.BaoMiActivity;
import activity.FriendActivity;
import activity.MZhanHuActivity;
import activity.SMActivity;
import activity.SetMeActivity;
import activity.SettingActivity;
import activity.SingUpActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import entity.api.GetUserInfoApi;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.IsNetUtil;
import util.SPUtil;
import util.Utils;

import view.GlideCircleTransform;

/**
 * 我个人中心界面
 */
public class MyMeActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener {

    /**
     * Created in domsg and reused for every request made in onResume.
     */
    private HttpManager manager;
    private GetUserInfoApi getUserInfoApi;
    private TextView userName, tag, gexing, zhaungtai;
    private ImageView pic_head;

    /**
     * Raw profile values from the last response. They stay null until onNext has run, so before
     * then the edit entry sends age as null and qm and img as the text "null".
     */
    String age, sex, qm, img,bq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_me);
        pic_head = (ImageView) findViewById(R.id.pic_head);
        userName = (TextView) findViewById(R.id.ididid);
        tag = (TextView) findViewById(R.id.tag);
        gexing = (TextView) findViewById(R.id.gexing);
        zhaungtai = (TextView) findViewById(R.id.zhaungtai);


        // domsg must run before onResume, which uses manager and getUserInfoApi; calling it in
        // onCreate guarantees that order.
        this.domsg();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The check runs once, at creation. With no connection, none of the entries below get a
        // listener, including the order shortcuts from dingdan, and they stay inert for the life
        // of this activity even if the network returns.
        if (IsNetUtil.isNetworkConnected(this)) {
            findViewById(R.id.ffbu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, SingUpActivity.class);
                    // Each entry forwards the "id" stored in SPUtil, not the intent's id used for
                    // the profile request.
                    intent.putExtra("id", SPUtil.getDefault(MyMeActivity.this).find("id"));
                    startActivity(intent);
                }
            });

            findViewById(R.id.bm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, BaoMiActivity.class);
                    intent.putExtra("id", SPUtil.getDefault(MyMeActivity.this).find("id"));
                    startActivity(intent);
                }
            });

            findViewById(R.id.myzhanghu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, MZhanHuActivity.class);
                    intent.putExtra("id", SPUtil.getDefault(MyMeActivity.this).find("id"));
                    startActivity(intent);
                }
            });

            findViewById(R.id.juan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, MyJuanActivity.class);
                    intent.putExtra("id", SPUtil.getDefault(MyMeActivity.this).find("id"));
                    startActivity(intent);
                }
            });

            findViewById(R.id.fffff).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, FriendActivity.class);
                    intent.putExtra("id", SPUtil.getDefault(MyMeActivity.this).find("id"));
                    startActivity(intent);
                }
            });

            findViewById(R.id.stting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
            });


            findViewById(R.id.linear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMeActivity.this, SetMeActivity.class);
                    // Sex is held as a code: "1" is sent as 男, "2" as 女, and any other value adds
                    // no sex extra.
                    intent.putExtra("name", userName.getText());
                    intent.putExtra("age", age);
                    if ("1".equals(sex)) {
                        intent.putExtra("sex", "男");
                    } else if ("2".equals(sex)) {
                        intent.putExtra("sex", "女");
                    }
                    // Concatenating with "" turns a null into the text "null" rather than leaving
                    // the extra missing.
                    intent.putExtra("abstract", qm + "");
                    intent.putExtra("img", img+"");
                    startActivity(intent);
                }
            });


            findViewById(R.id.renzheng).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SMActivity only when the status label reads 未认证, which onNext sets
                    // when is_identification is "0"; for any other label text the tap does
                    // nothing.
                    if (zhaungtai.getText().toString().equals("未认证")) {
                        startActivity(new Intent(MyMeActivity.this, SMActivity.class));
                    }
                }
            });


            dingdan();
        }

    }

    /**
     * Each shortcut opens MyOrderActivity with extra "o" set to 1, 2 or 3, for daifu, daishou and
     * wu respectively.
     */
    private void dingdan() {
        findViewById(R.id.daifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyMeActivity.this, MyOrderActivity.class).putExtra("o", 1));
            }
        });

        findViewById(R.id.daishou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyMeActivity.this, MyOrderActivity.class).putExtra("o", 2));
            }
        });

        findViewById(R.id.wu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyMeActivity.this, MyOrderActivity.class).putExtra("o", 3));
            }
        });

    }


    private void domsg() {
        // Built with this activity, which implements the library's listener interfaces that onNext
        // and onError below belong to.
        manager = new HttpManager(this, this);
        //请求网络获取用户信息
        getUserInfoApi = new GetUserInfoApi();
        // The profile requested is the one named by the intent's "id" extra; if that extra is
        // missing the id is null.
        getUserInfoApi.setId(getIntent().getStringExtra("id"));

    }

    @Override
    protected void onResume() {
        // Requesting here rather than in onCreate refreshes the profile whenever this screen
        // returns to the foreground, such as on return from any screen opened from it.
        super.onResume();

        //开始网络请求
        manager.doHttpDeal(getUserInfoApi);

    }


    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {

        try {
            // Everything below reads from the response's "data" object. A missing key throws
            // JSONException, which stops the remaining updates but keeps those already made.
            JSONObject jso = new JSONObject(resulte).getJSONObject("data");
            // The avatar path is prefixed with Config.inpatch, and the loaded bitmap is
            // circle-transformed. It is then rounded again for pic_head and blurred with radius 10
            // for the gaosi backdrop, both inside the Glide callback after loading finishes.
            Glide
                    .with(this)
                    .load(Config.inpatch + jso.getString("img"))
                    .asBitmap()
                    .transform(new GlideCircleTransform(this))
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            pic_head.setImageBitmap(Utils.toRoundBitmap(resource));

                            Bitmap newBitmap = StackBlur.blur(resource, 10, false);
                            ((ImageView) findViewById(R.id.gaosi)).setImageBitmap(newBitmap);

                        }
                    });
            // The full image URL is also saved under "pic" in SPUtil, and kept in img for the edit
            // entry.
            SPUtil.getDefault(this).save("pic", Config.inpatch + jso.getString("img"));
            img = Config.inpatch + jso.getString("img");
            userName.setText(jso.getString("username"));
            age = jso.getString("born_date");
            sex = jso.getString("sex");
            qm = jso.getString("abstract");
            gexing.setText(jso.getString("abstract"));

            // is_identification values other than "1" or "0" leave the label as it was.
            if (jso.getString("is_identification").equals("1")) {
                zhaungtai.setText("已认证");
            } else if (jso.getString("is_identification").equals("0")) {
                zhaungtai.setText("未认证");
            }

            if (jso.getString("sex").equals("1")) {
                Drawable sexIcon = getResources().getDrawable(R.mipmap.gnan);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size first; without this the icon would have empty bounds.
                sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
                userName.setCompoundDrawables(null, null, sexIcon, null);

            } else if (jso.getString("sex").equals("2")) {
                Drawable sexIcon = getResources().getDrawable(R.mipmap.gnv);
                sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
                userName.setCompoundDrawables(null, null, sexIcon, null);
            }


            // Joins the tag names, each followed by two spaces, so tags "a" and "b" give "a  b  ".
            // An empty array gives "", which clears the tag label.
            String str = "";
            JSONArray jar = jso.getJSONArray("tag");
            for (int i = 0; i < jar.length(); i++) {
                JSONObject item = jar.getJSONObject(i);
                str += item.getString("name") + "  ";
            }
            tag.setText(str);
            bq = str;

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Request failures are ignored here, so the screen keeps its layout defaults or the values
     * from the last successful load.
     */
    @Override
    public void onError(ApiException e) {


    }


}
