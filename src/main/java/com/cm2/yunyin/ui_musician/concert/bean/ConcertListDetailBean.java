package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

/**
 * Codes such as concert_type and concert_status are held as strings, so compare them with "1", not
 * 1. landscape_portrait is an int here but a String in ConcertPersonsListBean.
 */
public class ConcertListDetailBean implements Serializable{

	/**
	 *             "id": 音乐会ID,
	 "user_id": 老师user_ID,
	 "user_name": "老师姓名",
	 "landscape_portrait": "横版竖版的区别",
	 "concert_author": "作者",
	 "concert_band": "管弦乐队",
	 "concert_link": "点击跳往的音乐会连接",
	 "concert_scene": "音乐会背景色",
	 "concert_type": 音乐会类型，1：对上课乐师，2：对围观会员,
	 "activity_id": 活动id,
	 "concert_title": "音乐会标题",
	 "concert_images": "音乐会海报",
	 "bgn_time": "该音乐会报名开始时间",
	 "end_time": "该音乐会报名结束时间",
	 "date": "该音乐会进行时间",
	 "concert_status": 1,音乐会状态：1：待审核，2：审核未通过，3：已发布，4：草稿箱
	 "comment_count": 135,评论人数
	 "play_times": 13486观看人数
	 */

	public String id;
	public String user_id;
	public int landscape_portrait = -1;
	public String concert_author;
	public String concert_band;
	public String concert_link;
	public String pre_concert_link;// 直播的播放地址（回放用 concert_link）
	public String concert_scene;
	public String concert_type;
	public String activity_id;
	public String concert_title;
	public String concert_images;
	/**
	 * The image and link fields come in three lettered sets: a, b and c.
	 */
	public String concert_img_a;
	public String concert_img_b;
	public String concert_img_c;
	public String concert_link_a;
	public String concert_link_b;
	public String concert_link_c;
	public String bgn_time;
	public String end_time;
	public String date;
	public String concert_status;
	public int comment_count;
	public int play_times;
	public String html_info;
	public String user_name;
	public String user_avatar;
	public String appoint_status;

}
