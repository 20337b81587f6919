/*
 * Carries a result string and whether it concerns a teacher, rather than a course.
 */
package com.cm2.yunyin.event;

public class U_SearchEvent {
	//搜索教师课程刷新事件
	public  boolean isTeacher;
	public String resultString;
	
	public U_SearchEvent(String resultString,boolean isTeacher){
		this.resultString = resultString;
		this.isTeacher = isTeacher;
	}

}
