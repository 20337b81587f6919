package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

/**
 * attention_status holds "1" or "2", and is_attention holds "Y" or "N". All are compared as
 * strings.
 */
public class FansListBean implements Serializable{
	
	/**
	 *                     "id": 关注ID,
	                    "attention_status": 关注人状态,1:关注；2：取消,
	                    "user_name": "用户姓名",
	                    "user_avatar": "用户头像",
	                    "attention_id": 关注人ID,
	                    "is_attention": # N=未关注,Y=已关注 # 在列表页要反馈出该用户是否已经被关注过
	 */
	public String id;
	public String attention_status;
	public String user_name;
	public String user_avatar;
	public String attention_id;
	public String user_id;
	public String is_attention;
	
	

}
