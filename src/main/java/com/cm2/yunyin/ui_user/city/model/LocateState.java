/*
 * Distinct int codes marking a location lookup as running, succeeded or failed.
 */
package com.cm2.yunyin.ui_user.city.model;

public class LocateState {
    public static final int LOCATING = 111;//正在定位
    public static final int SUCCESS = 888;//定位成功
    public static final int FAILED = 666;//定位失败

}
