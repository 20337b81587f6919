package com.cm2.yunyin.ui_musician.circlegroup.recordutils;

/**
 * 录音
 */
public interface RecordImp {

    /**
     * 准备录音(确定录音文件)
     */
    void ready();

    /**
     * 开始录音
     */
    void start();

    /**
     * 停止录音
     */
    void stop();

    /**
     * 删除录音文件
     */
    void deleteOldFile();

    /**
     * 当前音量
     */
    double getAmplitude();

    /**
     * 录音文件的路径
     */
    String getFileName();
}
