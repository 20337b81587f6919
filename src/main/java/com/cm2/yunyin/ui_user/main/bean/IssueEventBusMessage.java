package com.cm2.yunyin.ui_user.main.bean;

/**
 * EventBus 事件：删除已选的第 postion 张图片
 */
public class IssueEventBusMessage {

    /**
     * Index into the adapter's image list at the time the delete icon was bound.
     */
    public int postion; // 图片的位置
}
