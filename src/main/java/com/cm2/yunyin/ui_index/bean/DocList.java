/*
 * Serializable title and description pair for one platform feature item, with plain getters and
 * setters.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 平台特色说明
 */
public class DocList implements Serializable {

    private String title; // 标题
    private String desc; // 描述

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
