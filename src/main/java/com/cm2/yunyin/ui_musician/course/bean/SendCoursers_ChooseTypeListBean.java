/*
 * One top-level course category with its id, its name and the list of subtype entries that belong
 * to it.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;
import java.util.List;

public class SendCoursers_ChooseTypeListBean implements Serializable{

	public String id;//课程分类id
	public String type_name;//课程分类
	public List<SendCoursers_ChooseTypeGridBean> subTypeList;//子类型集合
}
