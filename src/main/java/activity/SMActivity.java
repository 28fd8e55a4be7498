/*
 * Runs identity verification as a chain of three requests. The submit button uploads the front
 * photo, the first reply starts the back-photo upload, and the second reply sends RenzhengApi with
 * both returned urls. Both uploads use the same HeadImgApi object, and frontUrl tells the two
 * replies apart. The static helpers pick, toFile and imgParts are also used by SetMeActivity for
 * its avatar. Photos are copied into the cache dir when chosen, so uploads read local files rather
 * than content uris.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import component.NEActivity;

import entity.api.HeadImgApi;
import entity.api.RenzhengApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import util.SPUtil;
import util.ToastUtil;

/**
 * 实名认证: 选身份证正反面照片, 依次上传 (HeadImgApi), 再把两个 url 提交认证.
 */
public class SMActivity extends NEActivity implements HttpOnNextListener {

    /**
     * Request codes that tell onActivityResult which side was picked.
     */
    private static final int PICK_FRONT = 1;
    private static final int PICK_BEHIND = 2;
    private HttpManager manager;
    private HeadImgApi uplaodApi;
    private RenzhengApi renzhengApi;
    /**
     * Cache file paths of the chosen photos; submit does nothing until both are set.
     */
    private String frontPath, behindPath;
    // 正面上传后的 url; 为 null 时表示正在传正面
    private String frontUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm);
        manager = new HttpManager(this, this);
        uplaodApi = new HeadImgApi();
        renzhengApi = new RenzhengApi();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.sm_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick(SMActivity.this, PICK_FRONT);
            }
        });
        findViewById(R.id.sm_behind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick(SMActivity.this, PICK_BEHIND);
            }
        });
        findViewById(R.id.sm_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frontPath == null || behindPath == null) {
                    ToastUtil.show("请选择身份证正反面照片");
                    return;
                }
                // Reset so the first upload reply counts as the front again, even after an earlier
                // attempt got as far as the back.
                frontUrl = null;
                uplaodApi.setParts(imgParts(frontPath));
                manager.doHttpDeal(uplaodApi);
            }
        });
    }

    /**
     * 打开系统相册选一张图.
     */
    static void pick(NEActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 把选中的图片 (content:// 或 file://) 复制到缓存目录, 返回文件路径; 失败返回 null.
     */
    static String toFile(Context context, Uri uri) {
        try {
            // Named by the current millis, e.g. 1234567.jpg, so picks made at different times get
            // different files.
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
            // bytes is written as it is read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 与发布活动上传封面相同: 文本字段 type=2, 文件字段 headImg.
     */
    static List<MultipartBody.Part> imgParts(String path) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("type", "2"));
        File file = new File(path);
        // The file goes out as image/jpeg under its cache file name, whatever format was picked.
        parts.add(MultipartBody.Part.createFormData("headImg", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
        return parts;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, leaves the current selection untouched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = toFile(this, data.getData());
        if (path == null) {
            ToastUtil.show("图片读取失败");
            return;
        }
        if (requestCode == PICK_FRONT) {
            frontPath = path;
            Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.sm_front));
        } else if (requestCode == PICK_BEHIND) {
            behindPath = path;
            Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.sm_behind));
        }
    }

    @Override
    public void onNext(String result, String mothead) {
        try {
            JSONObject obj = new JSONObject(result);
            if (mothead.equals(uplaodApi.getMethod())) {
                // A reply without data.url throws JSONException, which ends the chain with the
                // failure toast.
                String url = obj.getJSONObject("data").getString("url");
                // null here means this is the reply to the front upload started by submit.
                if (frontUrl == null) {
                    // 正面已传, 接着传反面
                    frontUrl = url;
                    uplaodApi.setParts(imgParts(behindPath));
                    manager.doHttpDeal(uplaodApi);
                } else {
                    renzhengApi.setUid(SPUtil.getDefault(this).find("id"));
                    renzhengApi.setFront(frontUrl);
                    renzhengApi.setBehind(url);
                    manager.doHttpDeal(renzhengApi);
                }
            } else if (mothead.equals(renzhengApi.getMethod())) {
                ToastUtil.show(obj.getString("msg"));
                // The server's msg is shown either way; only status "1" closes the screen, so a
                // rejected submission can be tried again.
                if (obj.getString("status").equals("1")) {
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("认证提交失败");
        }
    }

    @Override
    public void onError(ApiException e) {
        // Any failed request ends the chain; nothing is retried automatically.
        ToastUtil.show("认证提交失败");
    }
}
