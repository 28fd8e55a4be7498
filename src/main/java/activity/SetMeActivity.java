/*
 * Edits the profile one field at a time. Each row opens an input or picker screen, whose result
 * comes back as an RxBus event, and the matching subscriber updates the label and calls save. save
 * reuses the single SetMeApi with that field's key and value. An avatar is picked through
 * SMActivity.pick, copied and uploaded with HeadImgApi, and the returned url is then saved under
 * key "img" the same way. Initial values come from the launching Intent, not from the server.
 */
package activity;

import activity.fillin.FactionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import component.NEActivity;

import config.Config;

import entity.api.HeadImgApi;
import entity.api.SetMeApi;

import event.ActionEvent;
import event.ActionMonEvent;
import event.ActionPeoEvent;
import event.PstyleEvent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import util.RxBus;
import util.SPUtil;
import util.ToastUtil;

/**
 * 编辑个人资料: 每改一项就用 SetMeApi (uid/key/value) 保存一项.
 * 昵称/年龄/个性签名在 FactionActivity 填, 标签在 StyleActivity 选, 结果都经 RxBus 传回.
 */
public class SetMeActivity extends NEActivity implements HttpOnNextListener {

    private static final int PICK_IMG = 1;
    private HttpManager manager;
    private SetMeApi setMeApi;
    private HeadImgApi uplaodApi;
    private TextView me_name, me_age, me_abstract, me_tag;
    private ImageView me_img;
    /**
     * Collects every RxBus subscription so that one unsubscribe call in onDestroy releases them
     * all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setme);
        manager = new HttpManager(this, this);
        setMeApi = new SetMeApi();
        uplaodApi = new HeadImgApi();
        me_name = (TextView) findViewById(R.id.me_name);
        me_age = (TextView) findViewById(R.id.me_age);
        me_abstract = (TextView) findViewById(R.id.me_abstract);
        me_tag = (TextView) findViewById(R.id.me_tag);
        me_img = (ImageView) findViewById(R.id.me_img);

        // "name" 是 CharSequence; "age"/"abstract" 可能为 null 或 "null", 没有性别时无 "sex"
        Intent intent = getIntent();
        me_name.setText(intent.getCharSequenceExtra("name"));
        me_age.setText(text(intent.getStringExtra("age")));
        ((TextView) findViewById(R.id.me_sex)).setText(intent.getStringExtra("sex"));
        me_abstract.setText(text(intent.getStringExtra("abstract")));
        // The same image is shown while loading and when the load fails.
        Glide.with(this).load(intent.getStringExtra("img")).placeholder(R.mipmap.tttttt).error(R.mipmap.tttttt).into(me_img);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fillin(R.id.me_name_row, "昵称");
        fillin(R.id.me_age_row, "年龄");
        fillin(R.id.me_abstract_row, "个性签名");
        findViewById(R.id.me_tag_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StyleActivity receives the saved user id; its choice comes back as a
                // PstyleEvent.
                startActivity(new Intent(SetMeActivity.this, StyleActivity.class).putExtra("id", SPUtil.getDefault(SetMeActivity.this).find("id")));
            }
        });
        findViewById(R.id.me_img_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMActivity.pick(SetMeActivity.this, PICK_IMG);
            }
        });
        initevent();
    }

    /**
     * 服务器的空值 (null 或 "null") 显示为空.
     */
    private static String text(String s) {
        // E.g. "null" and null both give "", while "25" stays "25".
        return s == null || s.equals("null") ? "" : s;
    }

    /**
     * 点击该行打开 FactionActivity 填写 ac 对应的一项.
     */
    private void fillin(int rowId, final String ac) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ac names the field being edited; the answers come back as the three events
                // handled in initevent.
                startActivity(new Intent(SetMeActivity.this, FactionActivity.class).putExtra("ac", ac));
            }
        });
    }

    private void initevent() {
        subscriptions.add(RxBus.getInstance().toObserverable(ActionEvent.class).subscribe(new Action1<ActionEvent>() {
            @Override
            public void call(ActionEvent event) {
                me_name.setText(event.getNickname());
                // Also stored locally under "name", the same key login writes.
                SPUtil.getDefault(SetMeActivity.this).save("name", event.getNickname());
                // The server key is "username", while the local key is "name".
                save("username", event.getNickname());
            }
        }));
        subscriptions.add(RxBus.getInstance().toObserverable(ActionMonEvent.class).subscribe(new Action1<ActionMonEvent>() {
            @Override
            public void call(ActionMonEvent event) {
                me_age.setText(event.getBornDate());
                // Sent as "born_date" and shown in the age row exactly as received.
                save("born_date", event.getBornDate());
            }
        }));
        subscriptions.add(RxBus.getInstance().toObserverable(ActionPeoEvent.class).subscribe(new Action1<ActionPeoEvent>() {
            @Override
            public void call(ActionPeoEvent event) {
                me_abstract.setText(event.getSignature());
                save("abstract", event.getSignature());
            }
        }));
        subscriptions.add(RxBus.getInstance().toObserverable(PstyleEvent.class).subscribe(new Action1<PstyleEvent>() {
            @Override
            public void call(PstyleEvent event) {
                // 显示标签名, 保存标签 id ("3,9")
                me_tag.setText(event.getStyle());
                save("tag", event.getIds());
            }
        }));
    }

    private void save(String key, String value) {
        // The uid is read on every save, and the shared SetMeApi is overwritten each time, so its
        // fields hold only the latest change.
        setMeApi.setUid(SPUtil.getDefault(this).find("id"));
        setMeApi.setKey(key);
        setMeApi.setValue(value);
        manager.doHttpDeal(setMeApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty results are ignored.
        if (requestCode == PICK_IMG && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = SMActivity.toFile(this, data.getData());
            if (path == null) {
                ToastUtil.show("图片读取失败");
                return;
            }
            // Shows the local copy at once, before the upload finishes.
            Glide.with(this).load(new File(path)).into(me_img);
            uplaodApi.setParts(SMActivity.imgParts(path));
            manager.doHttpDeal(uplaodApi);
        }
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject obj = new JSONObject(resulte);
            if (mothead.equals(uplaodApi.getMethod())) {
                String url = obj.getJSONObject("data").getString("url");
                // Locally the url is stored with Config.inpatch in front, while the server
                // receives the bare url as "img".
                SPUtil.getDefault(this).save("pic", Config.inpatch + url);
                save("img", url);
            } else if (mothead.equals(setMeApi.getMethod())) {
                // Every field save shows the server's msg, whether or not it succeeded.
                ToastUtil.show(obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show("保存失败");
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before super.onDestroy, so no further event updates the views of the
        // finishing activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
