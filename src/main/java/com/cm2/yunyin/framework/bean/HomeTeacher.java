/*
 * Serializable bean for a teacher recommended on the home page, made only of string fields. Each
 * field is null until its setter runs and is returned unchanged by its getter. Teaching age is not
 * stored, so callers must derive it from startTime. Being Serializable, an instance can travel
 * whole inside a Bundle or Intent extra.
 */
package com.cm2.yunyin.framework.bean;

import java.io.Serializable;

/**
 * 首页推荐老师
 */
public class HomeTeacher implements Serializable {

    private String teacherId;
    private String name;
    private String city;
    /** 展示文字（如擅长乐器） */
    private String show;
    /** 展示图片 */
    private String showImg;
    /** 开始教学时间，用于计算教龄 */
    private String startTime;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
