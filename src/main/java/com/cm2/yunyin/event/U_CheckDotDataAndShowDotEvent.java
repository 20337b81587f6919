/*
 * Pairs an integer info value with a where_point marker, both fixed at construction.
 */
package com.cm2.yunyin.event;

public class U_CheckDotDataAndShowDotEvent {
	public int info;
    public int where_point ;
    public  U_CheckDotDataAndShowDotEvent(int info,int where_point) {
        this.info=info;
        this.where_point=where_point;
    }
}
