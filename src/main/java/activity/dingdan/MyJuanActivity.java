/*
 * Shows three coupon fragments (UnusedCouponFragment, UsedCouponFragment, ExpiredCouponFragment)
 * as swipeable pages in a ViewPager, with a sliding underline marking the current tab. onCreate
 * reads the screen width, then addf builds the fragments and adapter, then initview wires the
 * three tab labels and the page-change listener. Tapping a label and swiping to a page run the
 * same step. Both select the page and animate the underline to one of three slots, each a third of
 * the screen width.
 */
package activity.dingdan;

import adapter.MyCustomVPAdapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;

import component.NEActivity;

import framgment.youhui.ExpiredCouponFragment;
import framgment.youhui.UnusedCouponFragment;
import framgment.youhui.UsedCouponFragment;

import java.util.ArrayList;

/**
 * 我的优惠券
 */
public class MyJuanActivity extends NEActivity implements View.OnClickListener {
    private TextView dingdan_tv1, dingdan_tv2, dingdan_tv3;
    private ViewPager viewPager;
    private MyCustomVPAdapter adapter;
    private RelativeLayout line;
    private UnusedCouponFragment unusedCouponFragment;
    private UsedCouponFragment usedCouponFragment;
    private ExpiredCouponFragment expiredCouponFragment;
    /**
     * Screen width in pixels, captured once in onCreate; the underline's targets are 0, width/3
     * and width*2/3.
     */
    private int width;

    /**
     * The order of this list fixes the page index: pages 0, 1 and 2 belong to dingdan_tv1,
     * dingdan_tv2 and dingdan_tv3.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_order);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Used as the basis for the underline positions, so the three tabs are taken to split the
        // full screen width equally.
        width = wm.getDefaultDisplay().getWidth();

        // addf must run before initview, because initview attaches the page-change listener to
        // viewPager, which addf assigns; in the reverse order that call would hit a null field.
        addf();

        initview();

    }

    private void initview() {
        dingdan_tv1 = (TextView) findViewById(R.id.dingdan_tv1);
        dingdan_tv2 = (TextView) findViewById(R.id.dingdan_tv2);
        dingdan_tv3 = (TextView) findViewById(R.id.dingdan_tv3);

        dingdan_tv1.setOnClickListener(this);
        dingdan_tv2.setOnClickListener(this);
        dingdan_tv3.setOnClickListener(this);

        // Keeps the underline in step when the user swipes between pages rather than tapping a
        // label.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0, false);
                        // Animates line's X from wherever it is now to the left edge over 500 ms
                        // with deceleration, so the slide starts from the underline's current
                        // spot.
                        ObjectAnimator translationUp = ObjectAnimator
                                .ofFloat(line, "X", line.getX(), 0);
                        translationUp.setInterpolator(new DecelerateInterpolator());
                        translationUp.setDuration(500);
                        translationUp.start();
                        break;
                    case 1:
                        viewPager.setCurrentItem(1, false);
                        ObjectAnimator translationUp1 = ObjectAnimator
                                .ofFloat(line, "X", line.getX(), width / 3);
                        translationUp1.setInterpolator(new DecelerateInterpolator());
                        translationUp1.setDuration(500);
                        translationUp1.start();
                        break;
                    case 2:
                        viewPager.setCurrentItem(2, false);
                        ObjectAnimator translationUp11 = ObjectAnimator
                                .ofFloat(line, "X", line.getX(), width * 2 / 3);
                        translationUp11.setInterpolator(new DecelerateInterpolator());
                        translationUp11.setDuration(500);
                        translationUp11.start();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Routes the back arrow through onBackPressed, so it behaves like the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void addf() {
        unusedCouponFragment = new UnusedCouponFragment();
        usedCouponFragment = new UsedCouponFragment();
        expiredCouponFragment = new ExpiredCouponFragment();
        fragments.add(unusedCouponFragment);
        fragments.add(usedCouponFragment);
        fragments.add(expiredCouponFragment);

        viewPager = (ViewPager) findViewById(R.id.viewPager_order);
        line = (RelativeLayout) findViewById(R.id.line);

        adapter = new MyCustomVPAdapter(getSupportFragmentManager(), fragments);
        // With three pages, a limit of 2 keeps every fragment's view alive whichever page is
        // shown, so switching tabs does not tear them down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Tapping a label jumps without a scroll animation (smoothScroll false) and slides the
        // underline. When the page actually changes, the page-change listener then fires as well
        // and runs the same case.
        switch (view.getId()) {
            case R.id.dingdan_tv1:
                viewPager.setCurrentItem(0, false);
                ObjectAnimator translationUp = ObjectAnimator
                        .ofFloat(line, "X", line.getX(), 0);
                translationUp.setInterpolator(new DecelerateInterpolator());
                translationUp.setDuration(500);
                translationUp.start();
                break;
            case R.id.dingdan_tv2:
                viewPager.setCurrentItem(1, false);
                ObjectAnimator translationUp1 = ObjectAnimator
                        .ofFloat(line, "X", line.getX(), width / 3);
                translationUp1.setInterpolator(new DecelerateInterpolator());
                translationUp1.setDuration(500);
                translationUp1.start();
                break;
            case R.id.dingdan_tv3:
                viewPager.setCurrentItem(2, false);
                ObjectAnimator translationUp11 = ObjectAnimator
                        .ofFloat(line, "X", line.getX(), width * 2 / 3);
                translationUp11.setInterpolator(new DecelerateInterpolator());
                translationUp11.setDuration(500);
                translationUp11.start();
                break;

        }
    }

}
