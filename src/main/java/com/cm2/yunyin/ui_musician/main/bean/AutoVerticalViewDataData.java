/*
 * Serializable holder for the title of one item in the vertically scrolling news line.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import java.io.Serializable;

/**
 * 云音动态(滚动显示的一条)
 */
public class AutoVerticalViewDataData implements Serializable {

    private String title; // 标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
