/*
 * Shows short toasts and a single waiting overlay, both built in code. show and showCenter post
 * plain text toasts on the application context. showWaiting adds a spinner-and-text view directly
 * through the window manager of subContext, then starts a background thread that animates trailing
 * dots after the text. hideWaiting removes that view. waitView, waitFlag and dots are static and
 * shared, so only one overlay can exist: calling showWaiting again before hideWaiting throws.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import component.NEApplication;

public class ToastUtil {
    
    /**
     * The overlay currently attached, or null. addWaitView refuses to run while it is set, and
     * removeWaitView clears it.
     */
    private static View waitView;
    /**
     * The current dot suffix. The animation thread writes it, and the posted UI runnables read it.
     */
    private static String dots ="";
    /**
     * The animation thread stops once this is false; removeWaitView clears it.
     */
    private static Boolean waitFlag = false;
    
    public static void show(String text) {
    	Toast.makeText(NEApplication.context, text, Toast.LENGTH_SHORT).show();
    }
    
    //在屏幕正中间显示
    public static void showCenter(String text) {
    	Toast toast = Toast.makeText(NEApplication.context, text, Toast.LENGTH_SHORT);
    	// Centers the toast with zero offsets instead of the default placement near the bottom.
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
    }
    
    //显示等待界面
    public static void showWaiting() {
    	addWaitView("加载中");
    }
    
    //显示等待界面，文本可自定义
    public static void showWaiting(String text) {
    	addWaitView(text);
    }
    
    //关闭等待界面
    public static void hideWaiting() {
    	removeWaitView();
    }
    
    /**
     * Builds a toast with an image over one line of text, sized in dp by multiplying by the screen
     * density. For example, at density 2 the image is 160 by 160 px and the text column is 240 px
     * wide.
     */
    @SuppressLint("NewApi")
	private static void getView(String text, int resId) {
    	LinearLayout root = new LinearLayout(NEApplication.context);
    	
    	float desity = ViewUtil.getScrennDensity();
    	//设置根线性布局
    	root.setOrientation(LinearLayout.VERTICAL);
    	root.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    	//设置背景颜色，圆角
    	root.setBackgroundColor(Color.argb(150, 50, 50, 50));
    	
    	// This rounded drawable replaces the flat color set just above. Both use the same
    	// translucent dark gray with alpha 150 of 255.
    	PaintDrawable drawable = new PaintDrawable(Color.argb(150, 50, 50, 50));
        drawable.setCornerRadius(10 * desity);
        
        //设置圆角背景
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
        	// setBackground exists only from API 16. Older devices take the setBackgroundDrawable
        	// branch, which is why the NewApi lint warning is suppressed.
        	root.setBackground(drawable);
        }else{
        	root.setBackgroundDrawable(drawable);
        }
        //设置图片
        ImageView image = new ImageView(NEApplication.context);
        // resId must name a drawable resource.
        image.setImageResource(resId);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		(int) (80 * desity), (int) (80 * desity));
        param.topMargin = (int) (10 * desity);
        param.bottomMargin = (int) (5 * desity);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(param);
        
        //设置文本
        TextView textView = new TextView(NEApplication.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		(int) (120 * desity), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        // The width is fixed at 120 dp and the text is kept to one line, so long text does not
        // wrap.
        textView.setSingleLine();
        textView.setPadding((int) (5 *desity), 0, (int) (5 *desity), (int) (10 *desity));
        textView.setGravity(Gravity.CENTER);
        
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        
        root.addView(image);
        root.addView(textView);
        
		// A custom-view toast needs its own Toast instance, because makeText builds its own text
		// view.
		Toast toast = new Toast(NEApplication.context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(root);
		toast.show();
    }
    
    /**
     * Builds the overlay, attaches it through the window manager and starts the dot animation. It
     * must be called on a thread with a Looper, because the Handler created below binds to the
     * calling thread's looper, and the text updates run there.
     */
    @SuppressLint("NewApi")
	private static void addWaitView(final String text) {
    	// Only one overlay may exist at a time, so a second call before hideWaiting throws instead
    	// of stacking windows.
    	if (waitView != null) {
            throw new IllegalStateException("A WaitView has already exist!");
        }
    	
    	WindowManager wm = (WindowManager)NEApplication.subContext.getSystemService(Context.WINDOW_SERVICE); 
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        float desity = ViewUtil.getScrennDensity();
        // A transparent pixel format lets the rounded corners show the content behind them.
        params.format = PixelFormat.TRANSPARENT;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Reuses the platform toast window animation for appearing and disappearing.
        params.windowAnimations = android.R.style.Animation_Toast;
        params.flags = 2013;
        
    	final LinearLayout root = new LinearLayout(NEApplication.subContext);
    	
    	//设置根线性布局
    	root.setOrientation(LinearLayout.VERTICAL);
    	root.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    	//设置背景颜色，圆角
    	root.setBackgroundColor(Color.argb(150, 50, 50, 50));
    	
    	PaintDrawable drawable = new PaintDrawable(Color.argb(150, 50, 50, 50));
        drawable.setCornerRadius(10 * desity);
        
        //设置圆角背景
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
        	root.setBackground(drawable);
        }else{
        	root.setBackgroundDrawable(drawable);
        }
        
        //设置旋转的进度条
        final ProgressBar progressBar = new ProgressBar(NEApplication.subContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		(int) (80 * desity), (int) (80 * desity));
        // The spinner gets 10 dp above it and 5 dp below, the same spacing as the image in
        // getView.
        param.topMargin = (int) (10 * desity);
        param.bottomMargin = (int) (5 * desity);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        progressBar.setLayoutParams(param);
        

        //设置文本
        final TextView textView = new TextView(NEApplication.subContext);
        LinearLayout.LayoutParams paramt = new LinearLayout.LayoutParams(
        		(int) (120 * desity), LinearLayout.LayoutParams.WRAP_CONTENT);
        paramt.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(paramt);
        textView.setSingleLine();
        textView.setPadding((int) (5 *desity), 0, (int) (5 *desity), (int) (10 *desity));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        
        root.addView(progressBar);
        root.addView(textView);
        // The animation thread compares against this reference and stops once a different overlay,
        // or none, is current.
        waitView = root;
        //显示
        wm.addView(root, params);
        // Bound to the caller's looper, so posted text changes run on the thread that added the
        // view.
        final Handler handler = new Handler();
        waitFlag = true;
        // Every 800 ms the suffix cycles ".", "..", "..." and then repeats. The thread exits at
        // its first check after waitFlag turns false or this overlay is no longer the shown one.
        new Thread(new Runnable() {
			int i = 0;
			@Override
			public void run() {
				while(waitFlag && waitView == root) {
					i++;
					if (i == 1) {
						dots = ".";
					} else if (i == 2){
						dots = "..";
					} else if (i == 3){
						i = 0;
						dots = "...";
					}
					try {
						// View changes must happen on the handler's thread, so each update is
						// posted rather than applied here. The runnable reads the shared dots
						// value at the moment it runs.
						handler.post(new Runnable() {

							@Override
							public void run() {
								//更新文本后的省略号
								textView.setText(text + dots);
							}
						});
						// An interrupt only prints the stack trace. The loop continues and
						// rechecks its condition.
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} 
			}
        	
        }).start();
    }
    
    /**
     * Stops the dot animation and detaches the overlay, and does nothing when no overlay is set.
     */
    private static void removeWaitView() {
    	WindowManager wm = (WindowManager)NEApplication.subContext.getSystemService(Context.WINDOW_SERVICE); 
    	if (waitView != null) {
            // A view without a parent is not attached, so removeView is skipped. waitView is still
            // cleared below, which also ends the thread through its waitView == root check.
            if (waitView.getParent() != null) {
            	// Cleared before removal so the animation thread exits at its next check.
            	waitFlag = false;
                wm.removeView(waitView);
            }
            waitView = null;
        }
    }
}
