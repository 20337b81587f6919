package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

/**
 * Every coded value stays a string as sent: teacher_sex "1"/"2", teacher_education "1" to "4", and
 * status, authentication_status, top_status, is_agreement and is_graduation each "1" or "2".
 * Compare with string literals.
 */
public class PersonHome_TeacherInfoBean implements Serializable{

	/**
	 *                    "id": 乐师ID,
	                    "user_id": "用户ID",
	                    "teacher_name": "老师姓名",
	                    "teacher_sex": "老师性别"1：男M，2：女F,
	                    "teacher_age": "老师年龄",
	                    "teacher_education": "老师学历"1：大专及以下，2：本科，3：硕士，4：博士,
	                    "teacher_profession": "老师专业"1：中国音乐，2：外国音乐,
	                    "teacher_college": "老师毕业院校"1：否，2是,
	                    "teacher_location": "毕业院校地址",
	                    "teacher_info": "老师简介",
	                    "status": 乐师状态1：正常，2：删除,
	                    "qq": "老师QQ",
	                    "idcard_img1": "老师身份证正面",
	                    "idcard_img2": "老师真身份证背面",
	                    "authentication_image": "老师才艺照片",
	                    "authentication_image2": "老师才艺照片",
	                    "weixin": "老师微信",
	                    "weibo": "老师微博",
	                    "authentication_status": "老师信息认证"1：未认证，2：认证,
	                    "top_status": "是否置顶"1：未置顶，2：置顶,
	                    "top_time": # 置顶时间 首页推荐信息需要该字段
	                    "city_id": "所在地cityID",
	                    "html_id": 富文本地址,
	                    "email": "Email",
	                    "phone": "电话",
	                    "is_agreement": "是否签约"*老师签约*1-未签约、2-已签约 ,
	                    "is_graduation": "是否毕业"*老师毕业*1-在读、2-毕业，
	                    "user_name": "老师昵称"*乐师的昵称*,
	                    "authentication_time": "认证通过时间"*老师的认证时间*,
	                    "teach_years": "执教时间"*从老师信息认证通过到现在的时间*
	 */
	
	public String id;
	public String user_id;
	public String teacher_name;
	public String teacher_sex;
	public String teacher_age;
	public String teacher_education;
	public String teacher_profession;
	public String teacher_college;
	public String teacher_location;
	public String teacher_info;
	public String status;
	public String qq;
	public String idcard_img1;
	public String idcard_img2;
	public String authentication_image;
	public String authentication_image2;
	public String weixin;
	public String weibo;
	public String authentication_status;
	public String top_status;
	public String top_time;
	public String city_id;
	public String html_id;
	public String email;
	public String phone;
	public String is_agreement;
	public String is_graduation;
	public String user_name;
	public String authentication_time;
	/**
	 * Per the field list above, computed from the authentication time to now. It is never derived
	 * on this side.
	 */
	public String teach_years;
	
	

}
