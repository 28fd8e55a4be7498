/*
 * Callbacks from a picture picker: a click on an item, a checked toggle that returns a boolean,
 * and a camera request.
 */
package me.stefan.pickturelib.interf;

import android.view.View;

import me.stefan.pickturelib.domain.Pic;

public interface OnPickListener {

    void onItemClicked(View view, Pic pic, int position);

    boolean onToggleClicked(Pic pic, int position, boolean isChecked);

    void onCameraClick();
}
