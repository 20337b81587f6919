/*
 * Serializable city entry holding a name, a number, a child flag and the pinyin of the name, all
 * as strings with plain accessors.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 认证城市(带拼音，用于按拼音排序和字母索引)
 */
public class AuthCityAndPinYinListBean implements Serializable {

    private String city; // 城市名称
    private String cityNo; // 城市编号
    /**
     * Stored as a String, so callers compare its text rather than a boolean.
     */
    private String hasChild; // 是否有下级区县
    /**
     * The class note says this drives pinyin sorting and the letter index.
     */
    private String pinYin; // 城市名称的拼音

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
