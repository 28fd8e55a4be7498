/*
 * Contract for tracking selected Pic items: toggle one item, preset the selection from full paths,
 * clear it, and read it back as Pic objects or path strings.
 */
package me.stefan.pickturelib.interf;

import java.util.List;

import me.stefan.pickturelib.domain.Pic;

public interface Selectable {
    int getSlectedPicSize();

    boolean isSelected(Pic pic);

    void toggle(Pic pic);

    void setHasSelected(List<String> fullPathList);

    void clearAllSelection();

    List<String> getSelectedPicStr();

    List<Pic> getCurrentPicList();

    List<Pic> getSelectedPic();

}
