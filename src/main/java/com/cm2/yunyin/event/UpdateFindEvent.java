/*
 * Immutable holder of a single TeacherInfo. The getter returns the same reference that was passed
 * to the constructor.
 */
package com.cm2.yunyin.event;

import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;

/**
 * 修改老师的信息列表
 */
public class UpdateFindEvent {
	private final TeacherInfo mSearch;

	public UpdateFindEvent(TeacherInfo mSearch)
	{
		this.mSearch = mSearch;
	}

	public TeacherInfo getmSearch()
	{
		return mSearch;
	}
}
