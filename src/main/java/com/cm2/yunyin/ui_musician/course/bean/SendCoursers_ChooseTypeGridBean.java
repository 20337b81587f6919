/*
 * One course subtype entry, an id and display name, nested in SendCoursers_ChooseTypeListBean.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

public class SendCoursers_ChooseTypeGridBean implements Serializable{

	public String id;//课程分类id
	public String type_name;//课程分类
}
