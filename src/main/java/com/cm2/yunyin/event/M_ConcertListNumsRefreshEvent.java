/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_ConcertListNumsRefreshEvent {
	public int status;
	public M_ConcertListNumsRefreshEvent(int status){
		this.status=status;
	}
}
