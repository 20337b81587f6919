/*
 * Carries a money amount as a string, without parsing it.
 */
package com.cm2.yunyin.event;

public class U_MyFeeEvent {
    public String money;
    public U_MyFeeEvent(String money)
    {
         this.money  =  money;
    }
}
