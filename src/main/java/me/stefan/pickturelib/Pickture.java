/*
 * Options live in one instance created by with and filled through chained setters, each returning
 * the same instance. showOn and create read those fields when they are called, so setters must run
 * first. Column count and max feed both paths. The selected list reaches only the picker intent
 * and the selimg list only the grid. The lists are kept by reference, so later edits by the caller
 * show up in the next showOn or create.
 */
package me.stefan.pickturelib;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import me.stefan.pickturelib.widget.PickRecyclerView;

/**
 * 选图入口: with(activity) 链式设置, showOn 把已选图片显示在 PickRecyclerView 上,
 * create 打开选图页, 结果以 "PARAM_PICKRESULT" (ArrayList&lt;String&gt; 路径) 回到 onActivityResult.
 */
public class Pickture {

    public static final String PARAM_PICKRESULT = "PARAM_PICKRESULT";
    /**
     * Passed to startActivityForResult; compare it with the request code in onActivityResult to
     * recognise the picker's result.
     */
    public static final int REQUEST_CODE = 233;

    private final Activity activity;
    /**
     * Defaults when no setter is called: 3 columns, up to 9 images, and no camera entry, since
     * hasCamera starts false.
     */
    private int column = 3;
    private int max = 9;
    private boolean hasCamera;
    private ArrayList<String> selected = new ArrayList<>();
    private ArrayList<String> selimg = new ArrayList<>();

    private Pickture(Activity activity) {
        this.activity = activity;
    }

    public static Pickture with(Activity activity) {
        return new Pickture(activity);
    }

    public Pickture column(int column) {
        this.column = column;
        return this;
    }

    public Pickture max(int max) {
        this.max = max;
        return this;
    }

    public Pickture hasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
        return this;
    }

    /**
     * 打开选图页时已勾选的图片.
     */
    public Pickture selected(ArrayList<String> selected) {
        // The reference is stored as given; a null here is put into the intent unchanged.
        this.selected = selected;
        return this;
    }

    /**
     * showOn 时显示的图片.
     */
    public Pickture selimg(ArrayList<String> selimg) {
        this.selimg = selimg;
        return this;
    }

    public Pickture showOn(PickRecyclerView view) {
        // Column count and max are applied before binding, so the redraw that bind triggers
        // already uses them.
        view.setup(column, max);
        view.bind(selimg);
        return this;
    }

    public void create() {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_COLUMN, column);
        intent.putExtra(PickerActivity.EXTRA_MAX, max);
        intent.putExtra(PickerActivity.EXTRA_CAMERA, hasCamera);
        intent.putStringArrayListExtra(PickerActivity.EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
