/*
 * Builds a new one-second alpha fade on each call: show fades from transparent to opaque, and hid
 * does the reverse.
 */
package util;

import android.view.animation.AlphaAnimation;

public class Animation {

	public static AlphaAnimation show() {
		AlphaAnimation mShowAction = new AlphaAnimation(
				0.0f,
				1.0f);
		mShowAction.setDuration(1000);

		return mShowAction;
	}
	
	public static AlphaAnimation hid() {
		AlphaAnimation mHiddenAction = new AlphaAnimation(
				1.0f,
				0.0f);

		mHiddenAction.setDuration(1000);
		
		return mHiddenAction;
	}
}
