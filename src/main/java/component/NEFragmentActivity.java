/*
 * Abstract base activity whose onCreate sets the content view from the subclass's layout id. Like
 * NEActivity, it reports resume and pause to Baidu StatService, sets NEApplication.subContext on
 * resume, and keeps Config.RESUME_FLAG true between onResume and onPause. Window focus gained also
 * sets the flag.
 */
package component;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import config.Config;

public abstract class NEFragmentActivity extends RxAppCompatActivity {

    protected Activity activity;
    public String Tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getConetentViewID is called during onCreate, before any subclass setup that follows
        // super.onCreate, so it must return a valid layout id without relying on that setup.
        setContentView(getConetentViewID());
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        Config.RESUME_FLAG = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        NEApplication.subContext = this;
        Config.RESUME_FLAG = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Must return a layout resource id, since it goes straight to setContentView.
     */
    protected abstract int getConetentViewID();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the flag when the window gains focus; losing it after onPause leaves it false.
        if (hasFocus) {
            Config.RESUME_FLAG = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
