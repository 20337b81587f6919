/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_CircleListRefreshEvent {
	public int status;
	public M_CircleListRefreshEvent(int status){
		this.status=status;
	}
}
