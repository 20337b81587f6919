/*
 * Response holding the list of teacher evaluation tags as EvaTypeBean entries.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class EvaTypeResponse extends BaseResponse{
	
	public ArrayList<EvaTypeBean> teacherTag;

}
