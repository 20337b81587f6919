/*
 * Carries an integer status. Its constants 33 to 36 are named after target fragments.
 */
package com.cm2.yunyin.event;

public class JpushTurnEvent {
    public static final int Turn_StudentFragment = 33;
    public static final int Turn_HomeFragment = 34;
    public static final int Turn_CiecleFragment = 35;
    public static final int Turn_MyFragment = 36;

    public int status;

    public JpushTurnEvent(int status){
        this.status = status;
    }
}
