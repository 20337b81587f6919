package com.cm2.yunyin.ui_user.mine.bean;

public class MsgListBean {

	public String id;// string; 消息ID, 
	public String message_title;// string; 消息标题, 
	public String message_content;// string; 消息内容, 
	public String update_time;// string; 消息时间, 
	/**
	 * Default -1 matches neither 1 nor 2, so it means the type is unset.
	 */
	public int type=-1;// int; 1：通知类型，2:公告类型, 
	public String is_read;// char; 0:未读，1已读, 

}
