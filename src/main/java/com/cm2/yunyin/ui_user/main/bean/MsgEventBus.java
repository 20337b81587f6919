package com.cm2.yunyin.ui_user.main.bean;

/**
 * EventBus 事件：列表滚动到的位置
 */
public class MsgEventBus {

    /**
     * Pixel offset, so it depends on screen density. Do not compare it with dp values.
     */
    public int y; // 滚动的距离(px)
}
