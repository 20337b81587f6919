package com.cm2.yunyin.ui_user.mine.bean;

public class EvaTypeBean {

	/**
	 * IDs and counts arrive as Strings though documented as int.
	 */
	public String tag_id;//int; 标签ID, 
	public String tag_name;//string; 标签名, 
	public String teacher_id;//int; 教师ID, 
	public String comment_times;//int; 点击次数, 
	public boolean isChecked;

}
