package view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;

/**
 * Countdown bound to one TextView: it locks the view and shows the remaining seconds on each tick,
 * then unlocks it on finish.
 */
public class CustomDigitalClock extends CountDownTimer{
    private Activity mActivity;
    private String text;
    private TextView btn;
    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     * @param millisInFuture 未来计时的长度，单位毫秒；（1000代表1秒，即时间的倒计时）
     * @param countDownInterval 每次onTick的时间间隔，单位毫秒；（1000代表1秒，间隔是下一个数字出来的时间的间隔）
     */
    public CustomDigitalClock(Activity mActivity,long millisInFuture, long countDownInterval,TextView btn,String text) {
        super(millisInFuture, countDownInterval);
        this.text = text;
        this.mActivity=mActivity;
        this.btn = btn;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {

        // The color list is looked up again on every tick, through the activity's base context.
        ColorStateList csl = mActivity.getBaseContext().getResources().getColorStateList(R.color.send_time_font);
        btn.setTextColor(csl);

        btn.setBackgroundResource(R.drawable.regist_yuanjiao);
        btn.setClickable(false);
               // Integer division truncates, so 59999 ms left shows "剩余59秒", not 60.
               btn.setText("剩余"+millisUntilFinished / 1000+"秒");

    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {

        btn.setText("重新获取");
        btn.setBackgroundResource(R.drawable.regist_yuanjiao);
        // Only this callback makes the view clickable again, so a countdown cancelled before it
        // ends leaves the view unclickable.
        btn.setClickable(true);

    }

}
