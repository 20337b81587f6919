/*
 * Carries a single boolean telling whether a payment succeeded.
 */
package com.cm2.yunyin.event;

public class U_MyWXPayEvent {
    public boolean isOK;
    public U_MyWXPayEvent( boolean isOK){
        this.isOK = isOK;
    }
}
