/*
 * Callbacks for actions on a picture list, keyed by picture path: remove, click, long click and
 * add.
 */
package me.stefan.pickturelib.interf;

public interface OnOperateListener {
    void onRemoved(String picPath);

    void onItemClicked(String picPath, int position);

    void onItemLongClicked(String picPath, int position);

    void onClickAdd();
}
