/*
 * Carries a single boolean flag named isR.
 */
package com.cm2.yunyin.event;

public class U_ReOrderListEvent {
	public  boolean isR;
	
	public U_ReOrderListEvent(boolean isR){
		this.isR = isR;
	}

}
