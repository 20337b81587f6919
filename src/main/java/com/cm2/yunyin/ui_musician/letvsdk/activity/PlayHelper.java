package com.cm2.yunyin.ui_musician.letvsdk.activity;

/**
 * Holds one process-wide play status integer in a static field with a plain getter and setter.
 */
public class PlayHelper {

    public static int playStatus;

    public static int getPlayStatus() {
        return playStatus;
    }

    public static void setPlayStatus(int playStatus) {
        PlayHelper.playStatus = playStatus;
    }

}
