/*
 * Hosts four order-list fragments in a ViewPager and keeps a row of four tab labels and a sliding
 * underline in step with the page shown. onCreate fills the fragment list, looks up the views,
 * attaches the adapter, applies an optional starting tab from the "o" intent extra, then wires the
 * listeners. A tab tap, a swipe and the starting extra each do the same three steps: switch the
 * page without smooth scrolling, colour the chosen label get_code_bg and the other three
 * tv_color2, and animate the underline's X to the tab's quarter-width offset.
 */
package activity.dingdan;

import adapter.MyCustomVPAdapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;

import component.NEActivity;

import framgment.dingdan.AllOrderFragment;
import framgment.dingdan.ExpiredOrderFragment;
import framgment.dingdan.UnpaidOrderFragment;
import framgment.dingdan.UnusedOrderFragment;

import java.util.ArrayList;

/**
 * Order screen with four pages (all, unpaid, unused and expired orders) under four tabs. A line
 * under the tabs slides to the selected tab at quarter-width steps of the screen.
 */
public class MyOrderActivity extends NEActivity implements
		OnClickListener {

	private ViewPager viewPager;
	/**
	 * Filled by addfragment in tab order; the adapter pages over this list, so its order fixes
	 * which index each tab maps to.
	 */
	private ArrayList<Fragment> fragments;
	private TextView dingdan_tv1;
	private TextView dingdan_tv2;
	private TextView dingdan_tv3;
	private TextView dingdan_tv4;
	private MyCustomVPAdapter adapter;
	private AllOrderFragment allOrderFragment;
	private UnpaidOrderFragment unpaidOrderFragment;
	private UnusedOrderFragment unusedOrderFragment;
	private ExpiredOrderFragment expiredOrderFragment;
	/**
	 * Screen width in pixels, read once in onCreate, and the base of every underline target: tab i
	 * sits at i quarters of it with integer division, e.g. width 1080 gives 0, 270, 540 and 810.
	 */
	private int width;
	private View line;

	public MyOrderActivity() {
		// Created here so addfragment can append to it before the adapter is built in initdata.
		fragments = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		WindowManager wm = (WindowManager) 
				this.getSystemService(Context.WINDOW_SERVICE);

		// Read before the helpers run, since initdata may already animate the underline to an
		// offset derived from it.
		width = wm.getDefaultDisplay().getWidth();

		// The order matters: the list must be filled before initdata builds the adapter over it,
		// and initView must find the views before initdata and initListener use them.
		addfragment();
		initView();
		initdata();
		initListener();

	}

	private void initListener() {

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
 
			@Override
			public void onPageSelected(int position) {
				// Page index equals tab index, because addfragment adds the pages in tab order.
				switch (position) {
				case 0:
					// The swipe has already made this page current, so this repeats the same index
					// rather than moving to another page.
					viewPager.setCurrentItem(0, false);
					dingdan_tv1.setTextColor(getResources().getColor(R.color.get_code_bg));
					dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
					// Starting from line.getX() rather than a fixed tab position lets a new
					// selection mid-animation continue from wherever the line currently is.
					ObjectAnimator translationUp = 
							ObjectAnimator.ofFloat(line, "X", line.getX(), 0);
					translationUp.setInterpolator(new DecelerateInterpolator());
					// 500 ms with a decelerating curve, the same timing used on every path that
					// moves the line.
					translationUp.setDuration(500);
					translationUp.start();
					break;
				case 1:
					viewPager.setCurrentItem(1, false);
					dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv2.setTextColor(getResources().getColor(R.color.get_code_bg));
					dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
					ObjectAnimator translationUp1 = 
							ObjectAnimator.ofFloat(line, "X", line.getX(), width/4);
					translationUp1.setInterpolator(new DecelerateInterpolator());
					translationUp1.setDuration(500);
					translationUp1.start();
					break;
				case 2:
					viewPager.setCurrentItem(2, false);
					dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv3.setTextColor(getResources().getColor(R.color.get_code_bg));
					dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
					ObjectAnimator translationUp11 = 
							ObjectAnimator.ofFloat(line, "X", line.getX(), width/2);
					translationUp11.setInterpolator(new DecelerateInterpolator());
					translationUp11.setDuration(500);
					translationUp11.start();
					break;
				case 3:
					viewPager.setCurrentItem(3, false);
					dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
					dingdan_tv4.setTextColor(getResources().getColor(R.color.get_code_bg));
					ObjectAnimator translationUp112 = 
							ObjectAnimator.ofFloat(line, "X", line.getX(),width/2+width/4);
					translationUp112.setInterpolator(new DecelerateInterpolator());
					translationUp112.setDuration(500);
					translationUp112.start();
					break;
				// With four pages, positions above 3 do not occur.
				default:
					break;
				}
			}

			// Left empty, so the underline does not follow the finger during a drag and only moves
			// once a page is selected.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// All four labels share the activity's onClick, which tells them apart by view id.
		dingdan_tv1.setOnClickListener(this);
		dingdan_tv2.setOnClickListener(this);
		dingdan_tv3.setOnClickListener(this);
		dingdan_tv4.setOnClickListener(this);
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	private void initdata() {
		adapter = new MyCustomVPAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every non-visible page alive, so switching tabs does
		// not tear down and rebuild fragments.
		viewPager.setOffscreenPageLimit(3);
		
		// Optional starting tab; -1 when absent. Only 1 to 3 act, so 0, -1 or any other value
		// leaves page 0 showing with the label colours and line position from the layout.
		int o = getIntent().getIntExtra("o", -1);
		switch (o) {
		case 1:
			// 默认被选中的位置
			viewPager.setCurrentItem(1, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.get_code_bg));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
			// The page change listener is only attached later in initListener, so the switch above
			// does not fire onPageSelected; the styling and animation are applied here directly.
			ObjectAnimator translationUp1 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(), width/4);
			translationUp1.setInterpolator(new DecelerateInterpolator());
			translationUp1.setDuration(500);
			translationUp1.start();
			break;
		case 2:
			// 默认被选中的位置
			viewPager.setCurrentItem(2, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.get_code_bg));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
			ObjectAnimator translationUp11 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(), width/2);
			translationUp11.setInterpolator(new DecelerateInterpolator());
			translationUp11.setDuration(500);
			translationUp11.start();
			break;
		case 3:
			// 默认被选中的位置
			viewPager.setCurrentItem(3, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.get_code_bg));
			ObjectAnimator translationUp112 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(),width/2+width/4);
			translationUp112.setInterpolator(new DecelerateInterpolator());
			translationUp112.setDuration(500);
			translationUp112.start();
			break;
		default:
			break;
		}
	}

	private void initView() {
		// Every view used later is looked up from activity_order here, so other helpers must run
		// after this one.
		viewPager = (ViewPager) findViewById(R.id.viewPager_order);
		dingdan_tv1 = (TextView) findViewById(R.id.dingdan_tv1);
		dingdan_tv2 = (TextView) findViewById(R.id.dingdan_tv2);
		dingdan_tv3 = (TextView) findViewById(R.id.dingdan_tv3);
		dingdan_tv4 = (TextView) findViewById(R.id.dingdan_tv4);
		line = findViewById(R.id.line);
	}

	private void addfragment() {
		allOrderFragment = new AllOrderFragment();
		unpaidOrderFragment = new UnpaidOrderFragment();
		unusedOrderFragment = new UnusedOrderFragment();
		expiredOrderFragment = new ExpiredOrderFragment();
		
		 // Added as all, unpaid, unused and expired, giving pages 0 to 3 to match tab labels
		 // dingdan_tv1 to dingdan_tv4.
		 fragments.add(allOrderFragment);
		 fragments.add(unpaidOrderFragment);
		 fragments.add(unusedOrderFragment);
		 fragments.add(expiredOrderFragment);
	}

	@Override
	public void onClick(View v) {
		// When the tapped tab differs from the current page, setCurrentItem also fires
		// onPageSelected, which applies the same colours and starts a second animator to the same
		// X, so both paths end in the same state; tapping the current tab only reruns the colours
		// and an animation to where the line already is.
		switch (v.getId()) {
		case R.id.dingdan_tv1:
			viewPager.setCurrentItem(0, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.get_code_bg));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
			ObjectAnimator translationUp = 
					ObjectAnimator.ofFloat(line, "X", line.getX(), 0);
			translationUp.setInterpolator(new DecelerateInterpolator());
			translationUp.setDuration(500);
			translationUp.start();
			break;
		case R.id.dingdan_tv2:
			viewPager.setCurrentItem(1, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.get_code_bg));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
			ObjectAnimator translationUp1 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(), width/4);
			translationUp1.setInterpolator(new DecelerateInterpolator());
			translationUp1.setDuration(500);
			translationUp1.start();
			break;
		case R.id.dingdan_tv3:
			viewPager.setCurrentItem(2, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.get_code_bg));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.tv_color2));
			ObjectAnimator translationUp11 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(), width/2);
			translationUp11.setInterpolator(new DecelerateInterpolator());
			translationUp11.setDuration(500);
			translationUp11.start();
			break;
		case R.id.dingdan_tv4:
			viewPager.setCurrentItem(3, false);
			dingdan_tv1.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv2.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv3.setTextColor(getResources().getColor(R.color.tv_color2));
			dingdan_tv4.setTextColor(getResources().getColor(R.color.get_code_bg));
			ObjectAnimator translationUp112 = 
					ObjectAnimator.ofFloat(line, "X", line.getX(),width/2+width/4);
			translationUp112.setInterpolator(new DecelerateInterpolator());
			translationUp112.setDuration(500);
			translationUp112.start();
			break;
		default:
			break;
		}
	}

}
