/*
 * Helpers for screen density and the soft keyboard. getScrennDensity reads the application context
 * held in NEApplication, so it takes no argument. The keyboard helpers act on the given activity's
 * window.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import component.NEApplication;

public class ViewUtil {

    /**
     * 屏幕密度（dp 到 px 的倍数），取自应用的 Context
     */
    public static float getScrennDensity() {
        // NEApplication.context must already be set when this is called.
        return NEApplication.context.getResources().getDisplayMetrics().density;
    }

    /**
     * 收起软键盘（按当前焦点控件或窗口的 token）
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focusability is switched on first so requestFocus can succeed even if the layout
        // disabled it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // This also changes the window's soft input mode, so the keyboard is shown whenever this
        // window gains input focus again, not only now.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not asked for directly by the user.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
