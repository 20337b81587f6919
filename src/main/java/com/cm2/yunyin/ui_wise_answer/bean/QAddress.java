/*
 * Serializable holder for a teaching area used as a teacher search condition, from province down
 * to a detailed address with optional coordinates. Only the name, city, city number and county
 * number can be read back through getters; the other location fields can only be set here. The
 * public isCheck flag carries list selection state and is not part of the location itself.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import java.io.Serializable;

/**
 * 授课地区(找老师的条件)
 */
public class QAddress implements Serializable {

    public boolean isCheck; // 是否选中(界面状态)
    private String name; // 显示的名称
    private String province; // 省
    private String provinceNo; // 省编号
    private String city; // 市
    private String cityNo; // 市编号
    private String county; // 区县
    private String countyNo; // 区县编号
    private String address; // 详细地址
    private String addressNo; // 地址编号
    /**
     * These are boxed Double values, so an unset coordinate stays null instead of defaulting to 0.
     */
    private Double longitude; // 经度
    private Double latitude; // 纬度

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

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

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyNo() {
        return countyNo;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
