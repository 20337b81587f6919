/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_MyLessonPayedEvent {
	public int status;
	
	public M_MyLessonPayedEvent(int status){
		this.status = status;
	}
}
