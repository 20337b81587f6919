/*
 * Serializable holder for one city name from a city search, with plain getter and setter.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 搜索城市的结果
 */
public class AuthCityCountrytList implements Serializable {

    private String city; // 城市名称

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
