/*
 * Holds a full teacher-search query: filter lists, sort field and direction, the user's position
 * and distance limit, and paging values. Every field is marked @Expose, and musical, tags and
 * address name their own Gson type adapters through @JsonAdapter. clone gives the copy its own
 * lists, so adding or removing filters on a copy leaves the original's lists unchanged, while the
 * list elements stay shared.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import com.cm2.yunyin.ui_musician.circlegroup.request.MusicalTagAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.request.QAddressAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.request.TeacherTagAdapter;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfo implements Cloneable {

    public TeacherInfo() {
    }

    // 伴奏类型
    @Expose
    private List<String> major = new ArrayList<>();

    /**
     * Getters return the stored list itself, so a caller that adds to it changes this query
     * directly.
     */
    public List<String> getMajor() {
        return major;
    }

    /**
     * Setters store the given reference as it is. Storing a null list makes clone throw a
     * NullPointerException when it copies that list.
     */
    public void setMajor(List<String> major) {
        this.major = major;
    }

    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The query sorts by distance unless changed, and orderType starts as DESC, highest first.
     */
    @Expose
    private ETeacherOrderName orderName = ETeacherOrderName.Distance;

    public ETeacherOrderName getOrderName() {
        return orderName;
    }

    public void setOrderName(ETeacherOrderName orderName) {
        this.orderName = orderName;
    }

    // 排序方式
    @Expose
    private ESearchOrderType orderType = ESearchOrderType.DESC;

    public ESearchOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(ESearchOrderType orderType) {
        this.orderType = orderType;
    }

    // 擅长乐器
    @Expose
    @JsonAdapter(MusicalTagAdapter.class)
    private List<MusicalTag> musical = new ArrayList<>();

    public List<MusicalTag> getMusical() {
        return musical;
    }

    public void setMusical(List<MusicalTag> musical) {
        this.musical = musical;
    }

    // 老师标签
    @Expose
    @JsonAdapter(TeacherTagAdapter.class)
    private List<TeacherTagBean.TeacherTag> tags = new ArrayList<>();

    public List<TeacherTagBean.TeacherTag> getTags() {
        return tags;
    }

    public void setTags(List<TeacherTagBean.TeacherTag> tags) {
        this.tags = tags;
    }


    // 学校类型
    @Expose
    private List<ESchoolType> schoolType = new ArrayList<>();

    public List<ESchoolType> getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(List<ESchoolType> schoolType) {
        this.schoolType = schoolType;
    }

    // 授课地区
    @Expose
    @JsonAdapter(QAddressAdapter.class)
    private List<QAddress> address = new ArrayList<>();

    public List<QAddress> getAddress() {
        return address;
    }

    public void setAddress(List<QAddress> address) {
        this.address = address;
    }

    // 授课模式
    @Expose
    private List<EClassMode> classMode = new ArrayList<>();

    public List<EClassMode> getClassMode() {
        return classMode;
    }

    public void setClassMode(List<EClassMode> classMode) {
        this.classMode = classMode;
    }

    // 授课价格
    @Expose
    private List<BigDecimal> unitPrice = new ArrayList<>();

    /**
     * BigDecimal keeps prices as exact decimal amounts instead of binary doubles.
     */
    public List<BigDecimal> getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(List<BigDecimal> unitPrice) {
        this.unitPrice = unitPrice;
    }

    // 性别
    @Expose
    private List<ESex> sex = new ArrayList<>();

    public List<ESex> getSex() {
        return sex;
    }

    public void setSex(List<ESex> sex) {
        this.sex = sex;
    }

    // 教龄
    @Expose
    private List<Integer> teachingTime = new ArrayList<>();

    public List<Integer> getTeachingTime() {
        return teachingTime;
    }

    public void setTeachingTime(List<Integer> teachingTime) {
        this.teachingTime = teachingTime;
    }

    // 经度
    @Expose
    private Double userCurrLongitude;

    /**
     * The coordinates are boxed Doubles and maxDistance is a boxed Integer, so each stays null
     * until set, unlike the int paging fields, which always hold a value.
     */
    public Double getUserCurrLongitude() {
        return userCurrLongitude;
    }

    public void setUserCurrLongitude(Double userCurrLongitude) {
        this.userCurrLongitude = userCurrLongitude;
    }

    // 纬度
    @Expose
    private Double userCurrLatitude;

    public Double getUserCurrLatitude() {
        return userCurrLatitude;
    }

    public void setUserCurrLatitude(Double userCurrLatitude) {
        this.userCurrLatitude = userCurrLatitude;
    }

    // 所选地点距离自己小于多少公里以内
    @Expose
    private Integer maxDistance;

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    // 最后一条id
    @Expose
    private String lastId;

    /**
     * Starts null, and clone copies the same string reference.
     */
    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * Paging starts at page 1 with 20 entries per page. Neither setter checks its value, so zero
     * or negative numbers are stored as given.
     */
    @Expose
    private int page = 1;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Expose
    private int pageSize = 20;

    public int getPageSize() {
        return pageSize;
    }

    /**
     * super.clone copies page, pageSize, id, lastId, the enums and the coordinates as they are,
     * including the list references. The steps below then point each list field at a new ArrayList
     * holding the same elements.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // 浅复制
        TeacherInfo info = (TeacherInfo) super.clone();
        // Each copy reads the field directly, so any null list throws here. Elements such as
        // TeacherTag objects and their isCheck flags remain shared between the original and the
        // copy.
        info.major = new ArrayList<>(major);
        info.musical = new ArrayList<>(musical);
        info.schoolType = new ArrayList<>(schoolType);
        info.address = new ArrayList<>(address);
        info.classMode = new ArrayList<>(classMode);
        info.unitPrice = new ArrayList<>(unitPrice);
        info.sex = new ArrayList<>(sex);
        info.teachingTime = new ArrayList<>(teachingTime);
        info.tags = new ArrayList<>(tags);
        return info;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
