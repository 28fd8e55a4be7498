// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView): a small working
// replacement. show() opens a dialog with one NumberPicker per option list; 确定 hands the chosen
// positions to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private final List<?>[] options = new List<?>[3];
    // 上次选中的位置, 下次打开时还在那里
    private final int[] selected = new int[3];

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.labels = builder.labels;
    }

    /**
     * 三列互不联动; 为 null 的列不显示.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        options[0] = options1Items;
        options[1] = options2Items;
        options[2] = options3Items;
        for (int i = 0; i < 3; i++) {
            selected[i] = 0;
        }
    }

    /**
     * Shows an AlertDialog of stock NumberPickers with 确定 and 取消 buttons, whereas the library
     * slides its own wheel view up from the bottom of the screen.
     */
    public void show() {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            if (options[i] == null || options[i].isEmpty()) {
                continue;
            }
            String[] values = new String[options[i].size()];
            for (int k = 0; k < values.length; k++) {
                values[k] = String.valueOf(options[i].get(k));
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            picker.setWrapSelectorWheel(false);
            picker.setValue(Math.min(selected[i], values.length - 1));
            pickers[i] = picker;
            layout.addView(picker);
            if (labels[i] != null && labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                layout.addView(label);
            }
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < 3; i++) {
                            selected[i] = pickers[i] == null ? 0 : pickers[i].getValue();
                        }
                        if (listener != null) {
                            listener.onOptionsSelect(selected[0], selected[1], selected[2], layout);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final String[] labels = {"", "", ""};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 每列后面的文字, 如 "至" */
        public Builder setLabels(String label1, String label2, String label3) {
            labels[0] = label1;
            labels[1] = label2;
            labels[2] = label3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
