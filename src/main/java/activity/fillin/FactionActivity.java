/*
 * A one-field profile editor: the "ac" intent extra picks the field, and its value is shown as
 * both the title and the label. Saving posts the text on RxBus as one of three event types and
 * then closes the screen. For "年龄" the text box is hidden, and a date picker fills the value and
 * posts it at once. Touch dispatch hides the soft keyboard when a press lands outside the focused
 * EditText.
 */
package activity.fillin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.dantetian.worldgo.R;

import component.NEActivity;

import event.ActionEvent;
import event.ActionMonEvent;
import event.ActionPeoEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.RxBus;
import util.ToastUtil;

public class FactionActivity extends NEActivity {

    EditText action_et;
    TextView title;
    TextView textView4;

    Calendar calendar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seed_action);
        calendar = Calendar.getInstance();

        action_et = (EditText) findViewById(R.id.action_et);
        title = (TextView) findViewById(R.id.title);
        textView4 = (TextView) findViewById(R.id.textView4);
        // Concatenating with "" turns a missing extra into the literal text "null" instead of
        // passing null to setText.
        title.setText("" + getIntent().getStringExtra("ac"));
        textView4.setText("" + getIntent().getStringExtra("ac"));
        // The launching intent must carry "ac", because equals is called on it directly here and
        // again in the save listener.
        if (getIntent().getStringExtra("ac").equals("年龄")) {
            // The box is made unclickable, unfocusable and gone, so for this field the only way to
            // enter a value is the picker opened from timeaaaa.
            action_et.setClickable(false);
            action_et.setFocusable(false);
            action_et.setVisibility(View.GONE);
            findViewById(R.id.timeaaaa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerView pvTime = new TimePickerView.Builder(FactionActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // The chosen date is written into the hidden box and read back, so the
                            // posted ActionMonEvent carries the yyyy-MM-dd text. The screen then
                            // closes without needing the save button.
                            action_et.setText(getTime(date));
                            RxBus.getInstance().post(new ActionMonEvent(action_et.getText().toString()));
                            onBackPressed();
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setTitleText("生日")
                            .setTitleSize(13)
                            .setTitleBgColor(Color.parseColor("#ffffff"))
                            .setSubmitColor(Color.parseColor("#f1a33b"))
                            .setCancelColor(Color.parseColor("#f1a33b"))
                            .build();
                    // The picker always opens on the current date, not on any earlier choice.
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
            });
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming is used only for the emptiness test. "   " shows the toast, while " Tom
                // " is posted with its spaces kept.
                if (!action_et.getText().toString().trim().equals("")) {
                    // The event class depends on "ac". Any other value posts nothing but still
                    // closes the screen.
                    if (getIntent().getStringExtra("ac").equals("昵称")) {
                        RxBus.getInstance().post(new ActionEvent(action_et.getText().toString()));
                    } else if (getIntent().getStringExtra("ac").equals("年龄")) {
                        RxBus.getInstance().post(new ActionMonEvent(action_et.getText().toString()));
                    } else if (getIntent().getStringExtra("ac").equals("个性签名")) {
                        RxBus.getInstance().post(new ActionPeoEvent(action_et.getText().toString()));
                    }
                    onBackPressed();
                } else {
                    ToastUtil.show("不能为空");
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * On ACTION_DOWN the keyboard may be hidden before normal dispatch. Other actions repeat the
     * Activity default of offering the event to the window first and falling back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean re;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            re = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                re = true;
            } else {
                re = onTouchEvent(ev);
            }
        }
        return re;
    }

    /**
     * Compares the touch point against the view's bounds in window coordinates. The inequalities
     * are strict, so a box at left 40 and width 200 counts x from 41 to 239 as inside; x of
     * exactly 40 or 240 is outside and hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Formats the date as year-month-day with zero-padded month and day, using the device's
     * default locale and time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
