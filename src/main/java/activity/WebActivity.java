/*
 * Loads one server page into a WebView, with the address built as Config.inpatch + "page/" + the
 * "i" extra. The back button leaves the screen instead of stepping back through the page history.
 */
package activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.dantetian.worldgo.R;

import component.NEActivity;

import config.Config;

/**
 * 协议页: 显示服务器上的 page/{i} (例如 "xieyi").
 */
public class WebActivity extends NEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView web = (WebView) findViewById(R.id.web);
        // 页内链接留在本页打开, 不跳外部浏览器
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(Config.inpatch + "page/" + getIntent().getStringExtra("i"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
