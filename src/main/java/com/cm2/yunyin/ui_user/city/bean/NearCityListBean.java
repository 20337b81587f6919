/*
 * Serializable holder for one nearby city's name, read and written through its getter and setter.
 */
package com.cm2.yunyin.ui_user.city.bean;

import java.io.Serializable;

/**
 * 附近的城市
 */
public class NearCityListBean implements Serializable {

    private String city; // 城市名称

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
