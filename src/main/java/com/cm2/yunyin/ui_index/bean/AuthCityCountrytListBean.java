/*
 * Serializable district entry with a name and a number. The number has a setter but no getter
 * here, so only the name can be read through accessors.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;

/**
 * 城市下的区县
 */
public class AuthCityCountrytListBean implements Serializable {

    private String county; // 区县名称
    private String countyNo; // 区县编号

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo;
    }
}
