package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MineUserInfoResponse extends BaseResponse{
	
	public User_Info userInfo;

	public class User_Info{
		public String user_name;//string; 昵称,
		public String student_name;//string; 学员名, 
		public String student_sex;//string; 学员性别, 
		public String user_avatar;//string; 学员头像, 
		public String address;//string; 学员住址, 
		public String student_age;//int; 学员年龄, 
        public String student_instrument;//string; 学员乐器, 
        public String trade_money;
        public ArrayList<LessonTypeListBean> lessonTypeList;//array; 课程列表, 
	}
	public static class LessonTypeListBean{
        public String id;//int; 课程ID，
        public String type_name;//string; 课程名，
        public ArrayList<SmallTypeBean> smallType;//array; 探索之旅，音乐启蒙，素质提升，纵览乐器 中包含的课程（id，名称），其他课程无，
        public boolean isChecked;//是否被选中,默认为false

    }
	
	public static class SmallTypeBean{
        public String id;//int; 课程ID， 
        public String parent_id;//int; 上级课程ID，
        public String type_name;//string; 课程名，
    }


}
