/*
 * Logs the user out by clearing everything SPUtil has stored, then leaves the screen. Other
 * screens treat a missing saved "id" as logged out, for example MainActivity's "我的" entry, so they
 * send the user to login afterwards.
 */
package activity;

import android.os.Bundle;
import android.view.View;

import com.example.dantetian.worldgo.R;

import component.NEActivity;

import util.SPUtil;
import util.ToastUtil;

/**
 * 设置: 退出登录 (清空保存的用户) 后返回.
 */
public class SettingActivity extends NEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.getDefault(SettingActivity.this).clean();
                ToastUtil.show("已退出登录");
                onBackPressed();
            }
        });
    }
}
