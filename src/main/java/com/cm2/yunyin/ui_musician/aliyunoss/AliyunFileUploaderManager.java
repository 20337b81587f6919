/*
 * Holds process-wide upload and compression lists plus a list of status listeners, all static and
 * shared by every screen. Any thread can call notifyonSendShowProcessStatusListener. That call
 * posts a message to a handler bound to the looper of the thread that loads the class, and the
 * handler calls onStatusChange on each registered listener.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.os.Handler;
import android.os.Message;

import com.cm2.yunyin.ui_musician.aliyunoss.sample.ResuambleUploadSamples;
import com.pelredex.VideoCompress;

import java.util.ArrayList;
import java.util.List;

public class AliyunFileUploaderManager {

    /**
     * 压缩list
     */
    public static List<VideoCompress> videoCompressList = new ArrayList<VideoCompress>();
    /**
     * 阿里云上传list
     */
    public static List<ResuambleUploadSamples> resuambleUploadSamplesList = new ArrayList<ResuambleUploadSamples>();


    /**
     * 进度监听链表
     */
    static List<OnSendShowProcessStatusListener> onSendShowProcessStatusListenerList = new ArrayList<OnSendShowProcessStatusListener>();


    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice is still called
     * once per notification.
     */
    public static void registOnSendShowProcessStatusListener(OnSendShowProcessStatusListener onWebSettingsListener) {
        if (onSendShowProcessStatusListenerList.contains(onWebSettingsListener))
            return;
        onSendShowProcessStatusListenerList.add(onWebSettingsListener);
    }

    public static void removeOnSendShowProcessStatusListener(OnSendShowProcessStatusListener onWebSettingsListener) {
        if (!onSendShowProcessStatusListenerList.contains(onWebSettingsListener))
            return;
        onSendShowProcessStatusListenerList.remove(onWebSettingsListener);
    }

    public static synchronized void removeAllOnSendShowProcessStatusListener() {
        onSendShowProcessStatusListenerList.clear();
    }

    public static void notifyonSendShowProcessStatusListener() {
        handler.sendEmptyMessage(1);
    }

    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code is not checked, so every message on this handler notifies all
            // listeners.
            for (OnSendShowProcessStatusListener onSendShowProcessStatusListener : onSendShowProcessStatusListenerList) {
                onSendShowProcessStatusListener.onStatusChange();
            }
        }

    };
}
