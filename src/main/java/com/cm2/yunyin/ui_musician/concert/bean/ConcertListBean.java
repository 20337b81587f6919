/*
 * Serializable record for one concert in a list page, holding its timing, status, poster paths,
 * author and counts for display.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

public class ConcertListBean implements Serializable{

	public String id;
	public String user_id;
	public String appoint_status;
	public String concert_author;
	public String concert_band;
	public String concert_link;
	public String pre_concert_link;// 直播的播放地址（回放用 concert_link）
	public String concert_scene;
	public String concert_status;
	public String concert_type;
	public String activity_id;
	public String concert_title;
	// 存在图片路径
	public String concert_images;
	// 存在图片路径
	public String concert_images2;
	public String bgn_time;
	public String end_time;
	public String date;
	public String user_name;
	public String user_avatar;
	public String teacher_name;
	/**
	 * The counts are ints, so they read 0 when the data leaves them unset.
	 */
	public int comment_count;
	public int play_times;
	public String timeStatus;// 1.未开始 2。进行中 3.已结束
	/**
	 * Starts at -1 instead of int's default 0 when nothing assigns it.
	 */
	public int landscape_portrait = -1;

}
