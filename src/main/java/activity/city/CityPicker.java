/*
 * Builds a three-column province, city and district picker from a text resource, read once in the
 * constructor into a nested ordered map. Changing the province refills the city column and,
 * through onCityChanged, the district column. Changing the city refills only the districts, so the
 * lower columns always match the selections above them. Every refill resets the column to its
 * first entry, and the getters read the text shown at each column's current index.
 */
package activity.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.dantetian.worldgo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省/市/区三级联动选择 (三个 NumberPicker).
 * 地区数据随应用发布: res/raw/region.txt, 顶格一行是省, 缩进一行是 "市 区 区 ...".
 */
public class CityPicker extends LinearLayout {

    // 省 -> (市 -> 区), 保持文件里的顺序
    private final Map<String, Map<String, String[]>> region = new LinkedHashMap<>();
    private final NumberPicker provincePicker, cityPicker, countryPicker;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        readRegion();
        provincePicker = addPicker();
        cityPicker = addPicker();
        countryPicker = addPicker();
        fill(provincePicker, region.keySet().toArray(new String[0]));
        onProvinceChanged();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onProvinceChanged();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onCityChanged();
            }
        });
    }

    private void readRegion() {
        try {
            // The file is decoded as UTF-8, whatever the device default is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.region), "UTF-8"));
            // The map of the most recent province line; null until the first one is read.
            Map<String, String[]> cities = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Column 0 decides the role: no leading whitespace starts a new province, and
                // indented lines before any province are skipped because cities is still null.
                if (!Character.isWhitespace(line.charAt(0))) {
                    cities = new LinkedHashMap<>();
                    region.put(line.trim(), cities);
                } else if (cities != null) {
                    // E.g. "  杭州市 西湖区 上城区" gives city 杭州市 with districts [西湖区, 上城区]; a line with
                    // only a city name gives an empty district array, and a repeated city name
                    // replaces the earlier entry.
                    String[] names = line.trim().split("\\s+");
                    List<String> countries = new ArrayList<>();
                    for (int i = 1; i < names.length; i++) {
                        countries.add(names[i]);
                    }
                    cities.put(names[0], countries.toArray(new String[0]));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        // 只能滚动选择, 不弹输入法
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 splits the row equally across the three columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 换一组显示值: 先清掉旧值再改范围, 否则新数组比旧范围短时会越界.
     */
    private static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // E.g. 3 values give the range 0..2; an empty array still gets 0..0 and shows the single
        // blank entry set below.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        // The selection restarts at the first entry, so a column never keeps an index from its
        // previous list.
        picker.setValue(0);
    }

    private void onProvinceChanged() {
        fill(cityPicker, region.get(getSelectedProvince()).keySet().toArray(new String[0]));
        // The city was just reset to index 0, so the districts follow that first city.
        onCityChanged();
    }

    private void onCityChanged() {
        fill(countryPicker, region.get(getSelectedProvince()).get(getSelectedCity()));
    }

    private static String selected(NumberPicker picker) {
        // Returns the displayed text, so an empty district list yields "".
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public String getSelectedProvince() {
        return selected(provincePicker);
    }

    public String getSelectedCity() {
        return selected(cityPicker);
    }

    public String getSelectedCountry() {
        return selected(countryPicker);
    }

    /**
     * 省市区连起来, 例如 "浙江省杭州市西湖区".
     */
    public String getCity_string() {
        return getSelectedProvince() + getSelectedCity() + getSelectedCountry();
    }
}
