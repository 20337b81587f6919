/*
 * Element type of TeacherBean.studentComment: a tag id and name tied to a teacher id, plus a
 * comment_times string.
 */
package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CommentBean extends BaseResponse {
	public String teacher_id;
	public int tag_id;
	public String tag_name;
	public String comment_times;
}
