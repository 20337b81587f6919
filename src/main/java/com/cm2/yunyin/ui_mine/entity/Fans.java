/*
 * Serializable bean for one follower record: who is followed (teacherId), who follows (fansId) and
 * when. fansType tells whether the follower is a student or a teacher. Full profiles sit in the
 * teacher and student UserInfo fields.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.UserInfo;

import java.io.Serializable;

/**
 * 粉丝
 */
public class Fans implements Serializable {
    private String id; // 编号
    private String teacherId; // 老师id
    /**
     * Kept as a string, so callers must compare against "0" and "1" as text, not as numbers.
     */
    private String fansType; // 0: 学员 | 1:老师
    private String fansId; // 粉丝id
    private String addTime; // 关注时间
    private UserInfo teacher; // 老师信息
    /**
     * Either profile may be null if the response did not fill it.
     */
    private UserInfo student; // 学员信息

    public String getId() {
        return id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getFansType() {
        return fansType;
    }

    public String getFansId() {
        return fansId;
    }

    public String getAddTime() {
        return addTime;
    }

    public UserInfo getTeacher() {
        return teacher;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setFansType(String fansType) {
        this.fansType = fansType;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setTeacher(UserInfo teacher) {
        this.teacher = teacher;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }
}
