/*
 * Holds the course home-screen summary: two counts, the teacher's instructions text and a wallet,
 * all read by CourseFragment.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class Courser_IndexResponse extends BaseResponse {

	public String lessonCount;//已发布课程0个
	public String studyCount;//已订课记录0条
	public String teachersInstructions;//老师说明
	
	public Courser_Index_WalletBean wallet;//钱包

}
