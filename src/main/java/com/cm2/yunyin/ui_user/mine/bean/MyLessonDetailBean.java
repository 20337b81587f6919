package com.cm2.yunyin.ui_user.mine.bean;

public class MyLessonDetailBean {

	public String id;// int; 课时表ID, 
	public String study_id;// int; 课时ID, 
	public String comment;//string; 评论, 
	public String past_time;//datetime; 过期时间,
	public String assign_time;//datetime; 上课时间,
	public String study_place;//string; 上课地点,
	/**
	 * The -1 defaults mean unset; study_status is 0 or 1 when present.
	 */
	public int study_status=-1;//int; 0：未上课，1：已上课,	
	public int count=-1;//int; 课时次数, 

}
