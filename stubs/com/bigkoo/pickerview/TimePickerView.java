// Stand-in for Android-PickerView (com.bigkoo.pickerview.TimePickerView): a small working
// replacement. show() opens a dialog with a NumberPicker for each shown field (year, month, day,
// hour, minute, second per setType); 确定 hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    // 年 月 日 时 分 秒 对应的 Calendar 字段和单位
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final Builder builder;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    /** 打开时选中的日期 */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    /**
     * Builds an AlertDialog with one NumberPicker per shown field, each followed by its unit text,
     * whereas the library shows its own wheels in a panel at the bottom of the screen.
     */
    public void show() {
        final Context context = builder.context;
        final Calendar chosen = (Calendar) date.clone();
        // 年份限制在范围内
        int year = Math.max(builder.startYear, Math.min(builder.endYear, chosen.get(Calendar.YEAR)));
        chosen.set(Calendar.YEAR, year);

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            pickers[i] = picker;
            layout.addView(picker);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            layout.addView(unit);
        }
        setRanges(pickers, chosen);
        NumberPicker.OnValueChangeListener dayFollows = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 换年或月后, 日的最大值跟着变
                read(pickers, chosen);
                setRanges(pickers, chosen);
            }
        };
        if (pickers[0] != null) {
            pickers[0].setOnValueChangedListener(dayFollows);
        }
        if (pickers[1] != null) {
            pickers[1].setOnValueChangedListener(dayFollows);
        }

        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 20, 0, 20);
        title.setBackgroundColor(builder.titleBgColor);
        if (builder.titleSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        read(pickers, chosen);
                        date = (Calendar) chosen.clone();
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(chosen.getTime(), layout);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    /** 把各列的选中值写进 calendar; 不显示的字段保持原值 */
    private static void read(NumberPicker[] pickers, Calendar calendar) {
        int year = pickers[0] != null ? pickers[0].getValue() : calendar.get(Calendar.YEAR);
        int month = pickers[1] != null ? pickers[1].getValue() - 1 : calendar.get(Calendar.MONTH);
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        // 先放到 1 号再换年月, 日不会溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (pickers[i] != null) {
                calendar.set(FIELDS[i], pickers[i].getValue());
            }
        }
    }

    private void setRanges(NumberPicker[] pickers, Calendar calendar) {
        int[] min = {builder.startYear, 1, 1, 0, 0, 0};
        int[] max = {builder.endYear, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setValue(Math.max(min[i], Math.min(max[i], value[i])));
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private int startYear = 1900;
        private int endYear = 2100;
        private String titleText = "";
        private int titleSize = 0;
        private int titleBgColor = Color.WHITE;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 显示哪些列: 年 月 日 时 分 秒 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
