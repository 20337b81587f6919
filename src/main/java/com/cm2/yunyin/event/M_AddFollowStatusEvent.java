/*
 * Follow-state payload: a status code, a user id and whether the user is now followed. The Follow
 * constant is 1101 and is not final.
 */
package com.cm2.yunyin.event;

public class M_AddFollowStatusEvent {
	public static int Follow = 1101;
	public int status;
	public String uid;
	public boolean isFollow;
	
	public M_AddFollowStatusEvent(int status, String uid, boolean isFollow){
		this.status=status;
		this.uid = uid;
		this.isFollow = isFollow;
	}
}
