/*
 * Base activity that gives subclasses a shared SPUtil and reports resume and pause to Baidu
 * StatService. It also keeps global state: NEApplication.subContext points to the last resumed
 * activity, and Config.RESUME_FLAG is true from onResume until onPause.
 */
package component;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import config.Config;

import util.SPUtil;
import util.ToastUtil;

public class NEActivity extends RxAppCompatActivity {

    public String Tag = getClass().getSimpleName();
    /**
     * Null until this class's onCreate has run.
     */
    public SPUtil preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = SPUtil.getDefault(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        NEApplication.subContext = this;
        Config.RESUME_FLAG = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        Config.RESUME_FLAG = false;
    }

    @Override
    public void onBackPressed() {
        // Hides any ToastUtil waiting indicator before the default back handling closes the
        // screen.
        ToastUtil.hideWaiting();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
