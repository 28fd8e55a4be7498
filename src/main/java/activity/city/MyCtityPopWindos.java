/*
 * Presents a city picker in a popup that spans the screen width and fits its height to its
 * content, with save and cancel buttons. The constructor inflates the layout and wires the
 * buttons. Save goes to the listener the caller passes in, which can then read the chosen values
 * through the getters. Each getter delegates to the embedded picker. Cancel only dismisses, so it
 * reports no selection.
 */
package activity.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.dantetian.worldgo.R;

/**
 * 自定义城市选择页面
 */
@SuppressLint("InflateParams")
public class MyCtityPopWindos extends PopupWindow {
    private Button btnQuXiao, btnSave;
    private CityPicker citypicker;
    private View mMenuView;

    /**
     * Returns the picker's combined city text; it works only after construction, because the
     * picker is looked up in the constructor.
     */
    public String getcity(){
        return citypicker.getCity_string();
    }

    public String getSelectedProvince(){
        return citypicker.getSelectedProvince();
    }

    public String getSelectedCity(){
        return citypicker.getSelectedCity();
    }

    public String getSelectedCountry(){
        return citypicker.getSelectedCountry();
    }


    /**
     * Inflates with a null parent because the popup window, not a view tree, hosts the content
     * through setContentView; the lint suppression covers that.
     */
    @SuppressLint("InflateParams")
    public MyCtityPopWindos(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popciy, null);
        btnQuXiao = (Button) mMenuView.findViewById(R.id.btnpopquxiao);
        btnSave = (Button) mMenuView.findViewById(R.id.btnpopsave);
        citypicker = (CityPicker) mMenuView.findViewById(R.id.citypicker);
        //设置按钮监听
        btnSave.setOnClickListener(itemsOnClick);
        // Cancel is handled inside this class and just closes the popup; the caller's listener is
        // attached only to save.
        btnQuXiao.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

}
