package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 文体局所在的城市
 */
public class MusicCityListBean implements Serializable {

    private String city; // 城市名称
    private String cityNo; // 城市编号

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
}
