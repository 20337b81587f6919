package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * Address chosen for a course. Every value, the coordinates included, is held as a string.
 */
public class AddressSetBean implements Serializable {

    public String address;// 详细地址
    public String addressNo;// key

    public String city;//城市
    public String cityNo;//key

    public String county;//county
    public String countyNo;//key

    public String province;//省
    public String provinceNo;//key

    public String longitude;//经度
    public String latitude;//纬度

}
