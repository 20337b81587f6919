/*
 * Holds one performer record tied to a live event. Its String fields carry @Expose, so a Gson
 * restricted to exposed fields reads and writes them.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.ui_musician.circlegroup.enums.ECurrent;
import com.google.gson.annotations.Expose;

import java.util.Date;

public class TActor {

    /**
     * 编码
     */
    @Expose
    private String id;
    @Expose
    private String teacherId;
    /**
     * 名称
     */
    @Expose
    private String name;
    /**
     * 联系方式
     */
    @Expose
    private String phone;
    /**
     * 头像 url
     */
    @Expose
    private String headIco;

    /**
     * 简介
     */
    @Expose
    private String profession;

    /**
     * 直播活动ID
     */
    @Expose
    private String liveId;

    private ECurrent current;

    private Date updateTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Trims the input and passes null through, so " 12 " is stored as "12". The setters for
        // name, phone, headIco, profession and liveId do the same.
        this.id = id == null ? null : id.trim();
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        // Stored as given: unlike the other String setters here, no trim is applied, so
        // surrounding spaces in a teacher id are kept.
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? null : phone.trim();
    }

    public String getHeadIco() {
        return headIco;
    }

    public void setHeadIco(String headIco) {
        this.headIco = headIco == null ? null : headIco.trim();
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession == null ? null : profession.trim();
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId == null ? null : liveId.trim();
    }

    public ECurrent getCurrent() {
        return current;
    }

    public void setCurrent(ECurrent current) {
        this.current = current;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
