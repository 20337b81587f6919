/*
 * Immutable event that carries an id and a count, both set once in the constructor and read back
 * through two getters.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

/***
 * 更新计数的事件
 */

public class UpdateCountEvent {
    private final int mCount;
    private final String mId;

    public UpdateCountEvent(String id, int count) {
        mCount = count;
        mId = id;
    }

    public int getmCount() {
        return mCount;
    }
    public String getmId(){return mId;}


}
