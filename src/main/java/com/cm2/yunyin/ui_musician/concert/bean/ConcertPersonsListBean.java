package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

/**
 * landscape_portrait and play_times are strings here but ints in ConcertListBean, so they need
 * parsing before any numeric use. Status codes are strings too.
 */
public class ConcertPersonsListBean implements Serializable{

	/**
	 *             "id": 音乐会id,
	 "user_id": "乐师ID",
	 "teacher_name": "乐师姓名",
	 "landscape_portrait": 横版竖版区别,
	 "concert_author": "作者",
	 "concert_band": "乐队",
	 "concert_scene": "背景色",
	 "activity_id": 活动ID,
	 "concert_title": "音乐会标题",
	 "concert_images": "图片路径"
	 "update_time": 更新时间,
	 "concert_status": 音乐会状态：1：待审核，2：审核未通过，3：已发布，4：草稿箱,
	 "bgn_time": 预约开始时间
	 "end_time": 预约结束时间
	 "date": 该音乐会进行时间,
	 "play_times": 播放次数,
	 "user_name": 用户姓名,
	 "user_avatar": 用户头像
	 */
	
	public String id;
	public String user_id;
	public String teacher_name;
	public String landscape_portrait;
	public String concert_author;
	public String concert_band;
	public String concert_scene;
	public String activity_id;
	public String concert_title;
	public String concert_images;
	public String update_time;
	public String concert_status;
	public String bgn_time;
	public String end_time;
	public String date;
	public String play_times;
	public String user_name;
	public String user_avatar;

}
