/*
 * Sets the static application context, copies the server address from resources into
 * Config.inpatch and the HTTP base URL, then registers the custom chat message type with its
 * display template.
 */
package component;

import android.app.Application;
import android.content.Context;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import config.Config;

import io.rong.imkit.RongIM;

/**
 * 应用入口. context 是应用本身 (Toast 用), subContext 是当前在前台的界面 (NEActivity 在 onResume 里设).
 */
public class NEApplication extends Application {

    public static Context context;
    public static Context subContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later in this onCreate can already use it.
        context = this;
        // 服务器地址只有一个设置: 图片前缀和接口地址都用它
        Config.inpatch = getString(R.string.server_url);
        HttpManager.setBaseUrl(Config.inpatch);
        // 自定义红包消息和它的展示模板
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
    }
}
