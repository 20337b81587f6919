/*
 * Timing and lifecycle bookkeeping shared by the workers: start stamps and elapsed times in
 * milliseconds from System.currentTimeMillis, the ad-joint state, an ad on/off switch and a
 * destroy flag. Each duration is the current time minus its start stamp, so its start must be
 * stamped first.
 */
package com.lecloud.dispatcher.worker;

public abstract class BaseWorkerRequestUseTime {

    // 广告拼接状态
    protected static final int ADJOINT_STATUS_NO = 0;
    /**
     * Values for adJoint, which holds ADJOINT_STATUS_NO until set otherwise.
     */
    protected static final int ADJOINT_STATUS_PINJIE = 1;

    // 媒资时间
    protected long startRequestMeiziTime;
    protected long requestMeiziTime;
    // 获取播放url时间
    protected long startRequestDispacherTime;
    protected long requestDispacherTime;
    // 广告请求时间
    protected long requestAdTime;
    protected int adJoint;

    private long startRequestAdTime;

    private boolean isAd = true;
    /**
     * One-way flag: nothing in this class sets it back to false, and workers check it before each
     * callback.
     */
    private boolean destory;

    protected boolean isDestoryed() {
        return destory;
    }

    public void destory() {
        destory = true;
    }

    /**
     * 计算发广告时间
     */
    public void startRequestAd() {
        startRequestAdTime = System.currentTimeMillis();
    }

    /**
     * 获取广告时间
     */
    public long getAdRequestUseTime() {
        return requestAdTime;
    }

    public void setRequestAdTime(long requestAdTime) {
        this.requestAdTime = requestAdTime;
    }

    public int getAdJoint() {
        return adJoint;
    }

    public void setAdJoint(int adJoint) {
        this.adJoint = adJoint;
    }

    public void setAD(boolean isAd) {
        this.isAd = isAd;
    }

    public boolean getAd() {
        return isAd;
    }

    /**
     * 鉴权时间
     */
    protected void requestMeiziDone() {
        // Without a prior stamp of startRequestMeiziTime, the start is 0 and the result is the raw
        // current time.
        requestMeiziTime = System.currentTimeMillis() - startRequestMeiziTime;
    }

    public long getRequestMeiziTime() {
        return requestMeiziTime;
    }

    public long getRequestDispacherTime() {
        return requestDispacherTime;
    }

    public void playAdDone() {
        // Pairs with startRequestAd; calling this first measures from 0.
        requestAdTime = System.currentTimeMillis() - startRequestAdTime;
    }
}
