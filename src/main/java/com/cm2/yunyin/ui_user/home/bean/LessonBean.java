/*
 * Serializable lesson record carrying the teacher's identity, the lesson's text and image,
 * instrument type, place, timing and price, plus an isShowMatch flag that starts false.
 * LessonListBean groups these records under a name, and being Serializable lets a record travel in
 * a Bundle.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;

public class LessonBean implements Serializable{
	public boolean isShowMatch = false;// 是否进行匹配度运算
	public String id;
	public String user_id;
	public String user_name;
	public String user_avatar;
	public String teacher_intro;// 特色乐器及教学风格
	public String title;
	public String lesson_image;
	public String lesson_desc;
	public String lesson_name;// 课程名称
	public String lesson_type;// 乐器类别id两个 分别用“，”分开 1,2
	public String type_name;// "type_name":"架子鼓"
	public String lesson_workstudio;// 工作室地址和床
	public String single_time;// 单节课时间
	public int total_time;// 总上课时间
	public String total_price;// 总价
	public int lesson_place; // 上课地点 1：学生家，2：教师家，3：工作室<br>
	public String attention_count;// 课程关注数
	public LessonBean() {
	}

	/**
	 * Sets only title; every other field keeps its default: null for strings, 0 for total_time and
	 * lesson_place, false for isShowMatch.
	 */
	public LessonBean(String title) {
		this.title = title;
	}
}
