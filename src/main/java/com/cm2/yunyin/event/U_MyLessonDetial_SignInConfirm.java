/*
 * Carries a string id and an integer type, both set at construction.
 */
package com.cm2.yunyin.event;

public class U_MyLessonDetial_SignInConfirm {
	public String id;
	public int type;
	public  U_MyLessonDetial_SignInConfirm(String id,int type){
		this.id=id;
		this.type=type;
	}
}
