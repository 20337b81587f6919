/*
 * Holds one teacher entry of the good-reviews ranking; EvaluateFrag fills it from JSON whose keys
 * match the field names, with lessons and study tags as nested lists.
 */
package com.cm2.yunyin.ui_user.find.bean;

import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluateBean implements Serializable {

	// "city_name": "北京",
	// "lastId": "596ffc18c9f0d31450640f96",
	// "teacher_college": "中央音乐学院",
	// "lessonName": [{
	// "lessonName": "钢琴"
	// }],
	// "teach_years": 10,
	// "user_id": "5956238122d0dfe6f6ce780d"

	public String teach_years;
	public String user_avatar;
	public String user_id;
	public String city_name;
	public String teacher_college;
	public String teacher_name;
	public String distance;
	/**
	 * Each entry matches one nested lessonName object in the sample above.
	 */
	public ArrayList<InsTypeBean> lessonName;
	public ArrayList<EvaTypeBean> lStudyTagList;
}
