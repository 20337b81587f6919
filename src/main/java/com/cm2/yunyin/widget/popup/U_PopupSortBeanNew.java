/*
 * One selectable entry of a filter or sort list: display text, the value it stands for, and a
 * selected flag changed through its accessors.
 */
package com.cm2.yunyin.widget.popup;

/**
 * 筛选/排序弹窗中的一项，带选中状态(选中时显示勾选图标)
 */
public class U_PopupSortBeanNew {

    public String name; // 显示的文字
    public String id; // 对应的取值
    /**
     * Set through setImgState to mark this entry as chosen.
     */
    private boolean imgState; // 是否选中

    public U_PopupSortBeanNew(String name, String id, boolean imgState) {
        this.name = name;
        this.id = id;
        this.imgState = imgState;
    }

    public String getName() {
        return name;
    }

    public boolean isImgState() {
        return imgState;
    }

    public void setImgState(boolean imgState) {
        this.imgState = imgState;
    }
}
