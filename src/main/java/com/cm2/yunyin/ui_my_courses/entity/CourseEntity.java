/*
 * Holds one course a teacher offers as plain fields with getters and setters, covering its
 * subject, pricing, length, teaching mode, location and listing state. It implements Serializable
 * so an instance can be written whole with Java serialization, for example into a Bundle. The int
 * codes follow the legends beside each field. Every primitive field reads 0 until it is set, which
 * means an unset code already falls on the first value of its legend.
 */
package com.cm2.yunyin.ui_my_courses.entity;

import java.io.Serializable;

/**
 * 老师发布的课程
 */
public class CourseEntity implements Serializable {

    private String id; // 课程编号
    private String teacherId; // 老师编号
    private String name; // 课程名称
    private String typeId; // 科目编号
    private String typeName; // 科目名称
    private String describe; // 课程描述
    /**
     * Unset, this reads 0, which the legend maps to the trial kind.
     */
    private int courseType; // 0:试听课 | 1:付费课程
    /**
     * Price of one session in yuan. No total is stored; the count of sessions is kept separately
     * in courseCount.
     */
    private double unitPrice; // 单价(元/节)
    private int courseCount; // 节数
    /**
     * Whole minutes per session, separate from courseCount.
     */
    private int unitTime; // 每节时长(分钟)
    /**
     * Unset, this reads 0, which the legend maps to the student travelling.
     */
    private int courseMode; // 0:学生上门 | 1:老师上门 | 2:都可以
    private String province; // 省
    private String city; // 市
    private String county; // 区县
    private String address; // 上课地址
    /**
     * Boxed Double, unlike the primitive fields, so a course without coordinates holds null rather
     * than 0.0. Callers must null-check before unboxing.
     */
    private Double latitude; // 纬度
    private Double longitude; // 经度
    private String remark; // 备注
    /**
     * Only 1 is named in the legend. The default 0 means trials are not offered.
     */
    private int trial; // 是否支持试听 1:支持
    /**
     * Default 0 reads as listed.
     */
    private int status; // 状态 0:上架中 | 1:已下架
    private int buyerCount; // 上过此课程的人数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getUnitTime() {
        return unitTime;
    }

    public void setUnitTime(int unitTime) {
        this.unitTime = unitTime;
    }

    public int getCourseMode() {
        return courseMode;
    }

    public void setCourseMode(int courseMode) {
        this.courseMode = courseMode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTrial() {
        return trial;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuyerCount() {
        return buyerCount;
    }

    public void setBuyerCount(int buyerCount) {
        this.buyerCount = buyerCount;
    }
}
