/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_MyAgreeToStudyEvent {
	public int status;
	public  M_MyAgreeToStudyEvent(int status){
		this.status=status;
	}
}
