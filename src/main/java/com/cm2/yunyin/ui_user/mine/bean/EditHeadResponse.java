/*
 * Response to a head image edit, carrying the cropped image's name.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class EditHeadResponse extends BaseResponse{

	public String imgName;//string; 裁剪后的图名

}
