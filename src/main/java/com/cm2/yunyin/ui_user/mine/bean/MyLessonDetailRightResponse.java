package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class MyLessonDetailRightResponse extends BaseResponse {

	public LessonInfo lessonInfo;// object; 课程详细

	public class LessonInfo{
		public String id;//int; 课程ID, 
		public String lesson_name;//string; 课程名, 
		/**
		 * Prices are documented as decimal but kept as Strings; parse before arithmetic.
		 */
		public String lesson_workstudio;//decimal; 小班价格, 
		public String lesson_workstudio_d;//decimal; 单独价格, 
		public String lesson_desc;//string; 课程介绍, 
		public String type_name;//string; 上级课程名称, 
		public String total_price;//decimal; 课程价格, 
		/**
		 * Default -1 is neither 1 (online) nor 2 (offline), so it means the place is unset.
		 */
		public int lesson_place=-1;//int; 课程地点(课程地点: 1， 线上，2：线下), 
		public String total_time;//int; 课程时长，
		public String single_time;//int; 单独购买时间, 
	}

}
