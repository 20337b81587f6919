/*
 * Event object with no fields and no behaviour, so only its type carries meaning.
 */
package com.cm2.yunyin.ui_mine.fragment;

/**
 * 更新课程列表的事件
 *
 */
public class Event_UpdateCoursersList {

    public Event_UpdateCoursersList() {
    }
}
