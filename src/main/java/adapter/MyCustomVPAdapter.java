/*
 * FragmentPagerAdapter whose pages are the given fragments in list order. The page count is the
 * list size, and getItem returns the stored instance rather than creating a new one.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面就是传入的碎片，按列表顺序
 */
public class MyCustomVPAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyCustomVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
