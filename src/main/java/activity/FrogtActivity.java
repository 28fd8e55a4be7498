/*
 * Collects a phone number, a password and an SMS code, and sends them to the server. The code
 * button checks the number with StringUtil.isMobileNo, blocks further clicks, starts a 60-second
 * countdown on the button and sends SmsApi with type "2". The next button requires all three
 * fields to be non-empty, saves the phone and password to SPUtil and sends ForgetPasApi. Only
 * ForgetPasApi replies are acted on: the server's msg is always toasted, and status "1" opens
 * MainActivity with the saved credentials. dispatchTouchEvent hides the keyboard when a press
 * lands outside the focused EditText.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import entity.api.ForgetPasApi;
import entity.api.SmsApi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.StringUtil;
import util.ToastUtil;
import util.ViewUtil;

import view.CustomDigitalClock;

/**forget
 */
public class FrogtActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener {
    private EditText regist_account;
    private TextView regist_obtain_code;
    private EditText reg_pwd;
    private EditText reg_yanzheng;
    private HttpManager manager;
    private ForgetPasApi postEntity;
    private SmsApi smsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_forgtpasswor);
        manager = new HttpManager(this, this);
        postEntity = new ForgetPasApi();
        regist_account = (EditText) findViewById(R.id.regist_account);
        reg_pwd = (EditText) findViewById(R.id.reg_pwd);
        reg_yanzheng = (EditText) findViewById(R.id.reg_yanzheng);
        regist_obtain_code = (TextView) findViewById(R.id.regist_obtain_code);
        smsApi = new SmsApi();
        initlister();
    }

    private void initlister() {
        regist_obtain_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (StringUtil.isMobileNo(regist_account.getText().toString().trim())) {

                    // Clicks are blocked before the request is sent, and CustomDigitalClock is
                    // given 60000 ms in total, a 1000 ms tick and this button as its view.
                    regist_obtain_code.setClickable(false);
                    CustomDigitalClock timeCountUtil = new CustomDigitalClock(FrogtActivity.this, 60000L, 1000L, regist_obtain_code, "");
                    timeCountUtil.start();
                    smsApi.setPhone(regist_account.getText().toString());
                    // Type "2" is the value this screen sends with its SMS code request.
                    smsApi.setType("2");
                    manager.doHttpDeal(smsApi);

                } else {
                    ToastUtil.show("请填写正确号码");
                }


            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.hideSoftInput(FrogtActivity.this);
                onBackPressed();
            }
        });

        findViewById(R.id.reg_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness after trimming is checked here; the phone format and the code are
                // left to the server.
                if (!regist_account.getText().toString().trim().isEmpty() &&
                        !reg_pwd.getText().toString().trim().isEmpty() && !reg_yanzheng.getText().toString().trim().isEmpty()) {
                    // The phone and password are stored before the request is sent, because the
                    // success branch in onNext reads them back from SPUtil for MainActivity.
                    SPUtil.getDefault(FrogtActivity.this).save("phone", regist_account.getText().toString());
                    SPUtil.getDefault(FrogtActivity.this).save("password", reg_pwd.getText().toString());

                    postEntity.setPhone(regist_account.getText().toString());
                    postEntity.setPassword(reg_pwd.getText().toString());
                    postEntity.setYanz(reg_yanzheng.getText().toString());
                    manager.doHttpDeal(postEntity);
                } else {
                    ToastUtil.show("请填写完整");
                }


            }
        });

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down event checks whether to hide the keyboard, and the event is still
        // passed on through super either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its rectangle in the
     * window. For example, with left 40, top 200, width 600 and height 100, the box is x 40 to 640
     * and y 200 to 300. A touch at (50, 350) returns true, and one at exactly x 40 also returns
     * true because the comparisons are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // SMS replies also arrive here and are ignored, and the server's msg is toasted whether or
        // not the status is "1".
        if (mothead.equals(postEntity.getMethod())) {
            try {
                JSONObject jsonObject = new JSONObject(resulte);
                ToastUtil.show(jsonObject.getString("msg"));
                if (jsonObject.getString("status").equals("1")) {
                    Intent intent = new Intent(FrogtActivity.this, MainActivity.class);
                    intent.putExtra("phone", SPUtil.getDefault(FrogtActivity.this).find("phone"));
                    intent.putExtra("password", SPUtil.getDefault(FrogtActivity.this).find("password"));
                    // MainActivity receives login "0" together with the stored phone and password.
                    intent.putExtra("login", "0");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    @Override
    public void onError(ApiException e) {

    }
}
