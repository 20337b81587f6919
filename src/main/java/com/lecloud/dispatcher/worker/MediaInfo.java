/*
 * Serializable holder for the metadata of the current media: ids, title, duration, download
 * permission, cover config and the server, time-shift and live begin/end times. Each accessor only
 * reads or writes its field, with no checks. BasePlayWorker keeps one instance and hands it to the
 * callback through setMediaInfo.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.entity.CoverConfig;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    /**
     * A fixed version id keeps serialized data readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization of a non-null coverConfig needs CoverConfig to be Serializable as well.
     */
    private CoverConfig coverConfig;
    private String videoId;
    private String userId;
    /**
     * Held as text, not as a number.
     */
    private String duration;
    private String videoTitle;
    private boolean canBeDownload;
    // 服务器时间
    private long serverTime;
    // 时移起始时间
    private long abTimeShift;
    // 直播开始时间
    private long liveBeginTime;
    private long liveEndTime;
    // 是否提示当前播放时间
    private boolean notifyCurrentLiveTime;
    // 当前播放时间
    private long currentLiveTime;

    private String businessline;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isCanBeDownload() {
        return canBeDownload;
    }

    public void setCanBeDownload(boolean canBeDownload) {
        this.canBeDownload = canBeDownload;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getAbTimeShift() {
        return abTimeShift;
    }

    public void setAbTimeShift(long abTimeShift) {
        this.abTimeShift = abTimeShift;
    }

    public long getLiveBeginTime() {
        return liveBeginTime;
    }

    public void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    public void setCoverConfig(CoverConfig coverConfig) {
        this.coverConfig = coverConfig;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public boolean isNotifyCurrentLiveTime() {
        return notifyCurrentLiveTime;
    }

    public void setNotifyCurrentLiveTime(boolean notifyCurrentLiveTime) {
        this.notifyCurrentLiveTime = notifyCurrentLiveTime;
    }

    public long getCurrentLiveTime() {
        return currentLiveTime;
    }

    public void setCurrentLiveTime(long currentLiveTime) {
        this.currentLiveTime = currentLiveTime;
    }

    public void setBusinessline(String businessline) {
        this.businessline = businessline;
    }

    public String getBusinessline() {
        return businessline;
    }
}
