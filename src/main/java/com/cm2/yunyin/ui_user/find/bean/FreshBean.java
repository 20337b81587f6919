package com.cm2.yunyin.ui_user.find.bean;

import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;

import java.util.ArrayList;

public class FreshBean {

	// "city_name": "北京",
	// "lastId": "5942e6f912409a741afedf7c",
	// "teacher_college": "中央音乐学院",
	// "authentication_time": "2017-06-08 15:35:15.0",
	// "lessonName": [{
	// "lessonName": "小提琴",
	// "nVisit": 151
	// }],
	// "teach_years": 4,
	// "top_status": -1,
	// "user_id": "5936994a278e257c2920b58a"

	public String city_name;
	public String teacher_college;
	public String authentication_time;
	/**
	 * Held as a String although the sample JSON sends a number.
	 */
	public String teach_years;
	public String teacher_name;
	/**
	 * Stays -1 when the JSON omits top_status, the same value the sample carries.
	 */
	public int top_status = -1;
	public String user_id;
	public String user_avatar;
	public ArrayList<InsTypeBean> lessonName;

}
