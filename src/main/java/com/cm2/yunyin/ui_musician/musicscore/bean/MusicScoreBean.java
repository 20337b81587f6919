/*
 * Carries one music score's details as public string fields: names, author, description, cover
 * image, type, instrument, duration, PDF link and updater; Serializable, so it can be written to a
 * Bundle or stream.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import java.io.Serializable;

/**
 * 琴谱详情数据
 */
public class MusicScoreBean implements Serializable{
	public String id;//琴谱id
	public String music_name;
	public String music_author;
	public String music_author_en;
	public String update_time;
	public String user_id;
	public String music_description;//琴谱描述
	public String music_image;//琴谱首页图
	public String music_type;//类型
	public String music_instrument;//乐器
	public String music_time;//琴谱时长
	public String link_pdf;//PDF链接
	public String update_account;//更新人
}
