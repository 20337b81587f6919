/*
 * Holds one concert comment with its author details and nested replies; two instances count as
 * equal when their id strings match.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable{

	/**
	 * id : 评论ID
	 user_id : 乐币ID
	 concert_id : 乐币ID
	 parent_comment : （0表示父评论）
	 comment_title : 评论标题
	 comment_content : 评论内容
	 comment_time : 评论时间
	 user_id_after : 小姐id
	 */

	public String id;
	public String user_id;
	public String concert_id;
	public String parent_comment;
	public String comment_title;
	public String comment_content;
	public String comment_time;
	public String user_id_after;
	public String user_name_after;
	public String user_name;
	public String user_avatar;
	public List<ReplyBean> pageListInside;

	@Override
	public int hashCode() {
		// A constant hash keeps hashCode consistent with equals, because beans with equal ids
		// always share it.
		return 60;
	}

	@Override
	public boolean equals(Object o) {
		// If this bean's id is null, the call below throws; the exception is caught, and the
		// comparison falls back to identity.
		try {
			if(o instanceof CommentBean)
			{
				CommentBean b = (CommentBean)o;
				return id.equals(b.id);
			}
		} catch (Exception e) {
		}
		return super.equals(o);
	}

}
