package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

/**
 * One reply under a comment, as held in CommentBean.pageListInside.
 */
public class ReplyBean implements Serializable{

	/**
	 *                 "user_name": # 用户名称,
                    "user_avatar": # 用户头像,
                    "comment_content": # 评论内容,
                    "comment_time": # 评论时间,
	 */
	
	public String user_name;
	public String user_avatar;
	public String comment_content;
	public String comment_time;
	


}
