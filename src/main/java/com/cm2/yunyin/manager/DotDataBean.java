package com.cm2.yunyin.manager;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 各模块最新内容的标记（时间戳），比本地记录的大时显示红点
 */
public class DotDataBean extends BaseResponse {

	/** 文章(活动) */
	public long activity_max;
	/** 圈子 */
	public long circle_max;
	/** 乐谱（秒） */
	public long music_time_max;
	/** 音乐会回放 */
	public long concert_hf_max;
	/** 音乐会直播 */
	public long concert_zb_max;
	/** 招募 */
	public long recruit_max;
}
