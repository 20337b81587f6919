/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_MyAuthStatusEvent {
	public int status;
	public M_MyAuthStatusEvent(int status){
		this.status=status;
	}
}
