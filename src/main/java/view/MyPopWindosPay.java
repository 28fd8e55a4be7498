/*
 * Shows a bottom payment-choice popup from the popwind_pay layout, with the pay1 and pay2 radio
 * buttons, a transparent background and the take_photo_anim animation. No choice is acted on here:
 * the check listeners and the background click listener are all empty.
 */
package view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.dantetian.worldgo.R;

public class MyPopWindosPay extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private RadioButton weix;
    private RadioButton zh;
    public MyPopWindosPay(final Activity context) {
        super(context);
        this.context=context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwind_pay, null);
        weix=mMenuView.findViewById(R.id.pay1);
        zh=mMenuView.findViewById(R.id.pay2);
        // The check listeners do nothing, so choosing a radio button only changes its checked
        // state.
        weix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        zh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // An empty listener makes the content clickable, so taps inside it do nothing and do not
        // dismiss the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
