/*
 * Like state for a video at a list position. DELETESTATUS is 55, and the constructor takes the
 * position before the status.
 */
package com.cm2.yunyin.event;

public class M_ShowMe_VideoZanEvent {
	public static final int DELETESTATUS = 55;
	public int position;
	public int status;
	public boolean iszan;
	public  M_ShowMe_VideoZanEvent(int position, int status, boolean iszan){
		this.status=status;
		this.position = position;
		this.iszan = iszan;
	}
}
