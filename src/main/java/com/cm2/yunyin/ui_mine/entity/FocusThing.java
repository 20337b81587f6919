/*
 * Serializable record of one followed item. The type string says whether the live or the activity
 * field carries the details, and typeId names that item.
 */
package com.cm2.yunyin.ui_mine.entity;

import java.io.Serializable;

/**
 * 关注的直播/活动
 */
public class FocusThing implements Serializable {

    private String id; // 编号
    /**
     * Type is stored as text, so checks must compare strings, for example "0".equals(type), not
     * numbers.
     */
    private String type; // 0:直播 | 2:活动(文章)
    private String typeId; // 直播或活动的id
    private String addTime; // 关注时间
    /**
     * This class does not link live or activity to type. Each can be set or null independently, so
     * readers should null-check the one that type selects.
     */
    private Live live; // 直播
    private Activity activity; // 活动

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
