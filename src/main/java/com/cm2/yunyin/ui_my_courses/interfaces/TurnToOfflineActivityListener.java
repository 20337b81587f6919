/*
 * Single callback that asks the host to open the offline course screen.
 */
package com.cm2.yunyin.ui_my_courses.interfaces;

public interface TurnToOfflineActivityListener {

    void turnToOfflineActivity();
}
