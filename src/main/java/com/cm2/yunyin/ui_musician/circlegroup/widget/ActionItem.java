/*
 * Holds only the displayed title of one popup menu entry.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

/**
 * 弹出菜单(赞/评论)的一项
 */
public class ActionItem {

    /** 显示的文字 */
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
