/*
 * onCreateView keeps the inflater and container in fields so that setContentView, called from
 * initViews, can inflate against them. The view left in contentView is what the fragment shows,
 * and it is null if no layout was set.
 */
package component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base fragment. Subclasses build their view in initViews: first setContentView(int), then
 * findViewById. onCreateView returns that content view.
 */
public class NEFragment extends RxFragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initViews(savedInstanceState);
        return contentView;
    }

    /**
     * 每次创建界面时调用; 子类在这里 setContentView 并找控件.
     */
    protected void initViews(Bundle savedInstanceState) {
        // 重新创建界面时不沿用上一次的内容
        contentView = null;
    }

    public void setContentView(int layoutResID) {
        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        contentView = li.inflate(layoutResID, container, false);
    }

    public View findViewById(int id) {
        // Returns null, rather than throwing, before any layout is inflated.
        return contentView == null ? null : contentView.findViewById(id);
    }
}
