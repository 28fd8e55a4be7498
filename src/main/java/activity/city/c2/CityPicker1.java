/*
 * Adds nothing to CityPicker; its only constructor passes the context and attributes straight to
 * the parent.
 */
package activity.city.c2;

import activity.city.CityPicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发布活动用的省/市/区选择, 与 CityPicker 相同 (同一份 res/raw/region.txt).
 */
public class CityPicker1 extends CityPicker {

    public CityPicker1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
