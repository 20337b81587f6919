/*
 * Carries a single integer status chosen by whoever creates it.
 */
package com.cm2.yunyin.event;

public class M_MyLessonStudyEvent {
	public int status;
	
	public M_MyLessonStudyEvent(int status){
		this.status = status;
	}
}
