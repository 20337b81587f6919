/*
 * Carries an integer status together with a name string.
 */
package com.cm2.yunyin.event;

public class M_MyHXUserInfoEvent {
	public int status;
	public String name;
	public M_MyHXUserInfoEvent(int status,String name){
		this.status=status;
		this.name = name;
	}
}
