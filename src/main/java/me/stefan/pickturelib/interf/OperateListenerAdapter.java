package me.stefan.pickturelib.interf;

/**
 * Empty implementation of {@link OnOperateListener}, so subclasses override only what they need.
 */
public abstract class OperateListenerAdapter implements OnOperateListener {
    /**
     * All four callbacks do nothing, so any action a subclass does not override is ignored.
     */
    @Override
    public void onItemClicked(String picPath, int position) {

    }

    @Override
    public void onItemLongClicked(String picPath, int position) {

    }

    @Override
    public void onRemoved(String picPath) {

    }

    @Override
    public void onClickAdd() {

    }
}
