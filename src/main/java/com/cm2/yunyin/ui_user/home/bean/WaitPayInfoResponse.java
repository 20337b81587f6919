/*
 * Response holding two nested parts: the student's details in userInfo and the lesson's details in
 * lessonInfo.
 */
package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class WaitPayInfoResponse extends BaseResponse {

	public WaitPayUserInfo userInfo;
	public WaitPayLessonInfo lessonInfo;

	/**
	 * A non-static inner class, so each instance is bound to an enclosing WaitPayInfoResponse and
	 * cannot be created without one.
	 */
	public class WaitPayUserInfo {

		public String user_avatar;
		public String city_belong;
		public String contact_information;
		public String id;
		public String student_name;
		public String student_sex;
		public String student_instrument;
		public String student_age;
		public String user_id;
		public String address;


	}

	public class WaitPayLessonInfo {
		public String total_price;
		public String total_time;
		public String single_time;
		public String lesson_workstudio;
		public String type_name;
		public ArrayList<InsTypeBean> teacherlesson;
		public String teacher_name;
		/**
		 * Defaults to -1 rather than 0, so an unset value differs from any value that is set
		 * explicitly.
		 */
		public int lesson_place = -1;
		public String user_id;


	}
}
