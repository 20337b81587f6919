/*
 * Serializable holder for a musician's id, name, synopsis and photo, each a String with a plain
 * getter and setter. Being Serializable lets an instance be put into a Bundle or Intent extra.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

/**
 * 音乐人
 */
public class HomeBannerListBean implements Serializable {

    private String id; // 编号
    private String name; // 名字
    private String synopsis; // 简介
    private String img2; // 照片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
