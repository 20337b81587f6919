/*
 * Serializable record of one followed person: an id plus separate teacher and student UserInfo
 * slots.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.UserInfo;

import java.io.Serializable;

/**
 * 关注的人
 */
public class FocusPerson implements Serializable {

    private String id; // 编号
    /**
     * Nothing here ties the person to one role. Either slot, both or neither may be filled.
     */
    private UserInfo teacher; // 老师信息
    private UserInfo student; // 学员信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getTeacher() {
        return teacher;
    }

    public void setTeacher(UserInfo teacher) {
        this.teacher = teacher;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }
}
