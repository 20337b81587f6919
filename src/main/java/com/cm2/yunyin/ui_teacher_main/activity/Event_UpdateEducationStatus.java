package com.cm2.yunyin.ui_teacher_main.activity;

/**
 * EventBus 事件：老师学历认证状态改变
 */
public class Event_UpdateEducationStatus {

    private int status; // 学历认证状态

    public Event_UpdateEducationStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
