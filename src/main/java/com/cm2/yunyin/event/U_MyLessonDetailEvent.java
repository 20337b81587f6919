/*
 * Has no fields, so the type itself is the whole message.
 */
package com.cm2.yunyin.event;

public class U_MyLessonDetailEvent {
	//课程表刷新事件
	public  U_MyLessonDetailEvent(){
	}

}
