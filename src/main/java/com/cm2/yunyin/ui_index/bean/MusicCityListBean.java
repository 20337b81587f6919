/*
 * Serializable holder for one city name in the music city list, with plain getter and setter.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 文体局所在的城市
 */
public class MusicCityListBean implements Serializable {

    private String city; // 城市名称

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
