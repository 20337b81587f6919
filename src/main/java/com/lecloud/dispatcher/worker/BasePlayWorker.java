/*
 * Shared base for play workers: it holds the context, JS proxy, callback, definition map, CDE
 * start URL and a MediaInfo that subclasses fill. startAuth resets the timings and stamps the
 * media request start; playVideoByDefinition and requestDispacher stamp the dispatch start, and
 * getUrlSuceeful turns that into an elapsed time before passing the playable URL on. onStartCdeUrl
 * remembers the CDE URL so stopVideo and destory can stop that play and clear it. The JS UUID is a
 * base made once plus a counter that each refreshJsUUid increments and pushes into the JS context.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.ad.AdManager;
import com.lecloud.base.net.BaseHttpData;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;

import java.util.LinkedHashMap;

public abstract class BasePlayWorker extends BaseWorkerRequestUseTime implements WorkerListener {

    private final static String TAG = BasePlayWorker.class.getSimpleName();

    public Context context;
    public JavaJsProxy jsProxy;
    public DispacherCallback workerCallback;
    /**
     * Insertion-ordered map, cleared on each startAuth and on destory.
     */
    public LinkedHashMap<String, String> videoRateMap = new LinkedHashMap<String, String>();
    public String defaultDefinition;
    protected String arkId;
    protected AdManager adManager;
    // 当前的播放mode
    protected String mDefinition;
    // 播放地址
    protected String videoUrl;
    protected BaseHttpData baseHttpData;
    // 播放媒资类
    protected MediaInfo mediaInfo;
    // 是否为直播HLS
    protected boolean mIsHLS = false;
    protected String startCdeUrl;
    private String tmpJsUUID;
    /**
     * Starts at -1 so the refresh in the constructor makes the first id end in "_0".
     */
    private int tmpJSuuidFlag = -1;

    public BasePlayWorker(Context context, JavaJsProxy jsProxy) {
        super();
        this.context = context;
        this.jsProxy = jsProxy;
        adManager = new AdManager();

        // JS UUID相关
        tmpJsUUID = DataUtils.createJsUUID(context);
        refreshJsUUid();

        mediaInfo = new MediaInfo();
    }

    /**
     * The helper is obtained from CDEHelper.newInstance on each call rather than kept in a field.
     */
    protected CDEHelper getCdeHelper() {
        return CDEHelper.newInstance(context);
    }

    public void registerCallback(DispacherCallback callback) {
        workerCallback = callback;
    }

    /**
     * 开始获取授权
     */
    protected void startAuth() {
        // Resets the previous durations to 0 before the new media request is timed.
        requestMeiziTime = 0;
        requestDispacherTime = 0;

        startRequestMeiziTime = System.currentTimeMillis();
        if (videoRateMap != null) {
            videoRateMap.clear();
        }
    }

    public void setmIsHLS(boolean b) {
        mIsHLS = b;
    }

    /**
     * 指定清晰度播放url
     */
    public void playVideoByDefinition(String definition, int videoType) {
        startRequestDispacherTime = System.currentTimeMillis();

        // Both overloads stamp the dispatch start and then reset stale timings if a URL was
        // fetched before.
        checkRevertTime();
    }

    /**
     * 指定清晰度播放url
     */
    public void playVideoByDefinition(String definition) {
        startRequestDispacherTime = System.currentTimeMillis();

        checkRevertTime();
    }

    private void checkRevertTime() {
        // A non-null startCdeUrl means a URL was already fetched, so the media and ad times and
        // the ad-joint flag go back to 0 and are not reported again for a definition switch.
        if (startCdeUrl != null) {
            // 证明之前就取过url
            requestMeiziTime = 0;
            requestAdTime = 0;
            adJoint = 0;
        }
    }

    /**
     * Stops the current CDE play before the new dispatch is timed.
     */
    protected void requestDispacher(String videoDefinition) {

        // 停止当前播放
        stopVideo();

        requestDispacherTime = 0;

        startRequestDispacherTime = System.currentTimeMillis();
    }

    @Override
    public void onWorkSuccess(Object data, BaseHttpData responseData) {
        baseHttpData = responseData;
    }

    @Override
    public void onWorkWarning(int code, String msg) {
        if (isDestoryed()) {
            return;
        }

        workerCallback.onPlayWarning(code, msg);
    }


    @Override
    public void setArkId(String arkId) {
        this.arkId = arkId;
    }

    @Override
    public void getUrlSuceeful(String playUrl, Bundle bundle) {
        if (isDestoryed()) {
            return;
        }

        // The elapsed dispatch time is measured from the latest stamp set by playVideoByDefinition
        // or requestDispacher.
        requestDispacherTime = System.currentTimeMillis() - startRequestDispacherTime;
        videoUrl = WorkerUtils.reloadUrl(playUrl);

        LeLog.dPrint(TAG, "获取到播放url:" + videoUrl);
        workerCallback.playVideoByUrl(videoUrl, bundle);
    }

    @Override
    public void prepareVideoView(boolean is000Frame) {
        if (isDestoryed()) {
            return;
        }

        workerCallback.prepareVideoView(is000Frame);
    }

    @Override
    public void onStartRequestCdn(String cdnUrl) {
        LeLog.dPrint(TAG, "[onStartRequestCdn]:" + cdnUrl);
    }

    @Override
    public void onStartCdeUrl(String url) {
        // Kept so stopCDEPlay can later stop exactly this play.
        startCdeUrl = url;
        LeLog.d(TAG, "[onStartCdeUrl] " + url);
    }

    @Override
    public void setDefaultDefinition(String defaultDefinition) {
        this.defaultDefinition = defaultDefinition;
    }

    @Override
    public void setBusinessline(String businessline) {
    }

    @Override
    public void setCustomerId(String customerId) {
    }

    public void stopVideo() {
        stopCDEPlay();
    }

    @Override
    public void destory() {
        super.destory();
        LeLog.d(TAG, "play worker destory");

        stopVideo();

        videoRateMap.clear();
    }

    /**
     * Clears startCdeUrl after stopping, so a second call, or a call before any URL exists, does
     * nothing.
     */
    private void stopCDEPlay() {
        if (startCdeUrl != null) {
            LeLog.d(TAG, "[stopCdePlay]" + startCdeUrl);
            getCdeHelper().stopCdePlay(startCdeUrl);
            startCdeUrl = null;
        }
    }

    /**
     * 获取当前的JS UUID
     */
    public String getCurrentJsUUID() {
        // For example, base "abc" with counter 2 gives "abc_2".
        String result = tmpJsUUID + "_" + tmpJSuuidFlag;
        return result;
    }

    /**
     * 每次进行刷新UUID动作
     */
    public void refreshJsUUid() {
        // The counter advances even when there is no JS context to receive the new id.
        tmpJSuuidFlag++;
        if (jsProxy != null && jsProxy.getSdkPrividerJsContext() != null) {
            jsProxy.getSdkPrividerJsContext().setJsUUID(getCurrentJsUUID());
        }
    }

    @Override
    public void refreshMediaInfo() {
        if (isDestoryed()) {
            return;
        }

        // Sends the worker's single MediaInfo instance to the callback.
        workerCallback.setMediaInfo(mediaInfo);
    }
}
