/*
 * Response type that adds no fields of its own, so only what BaseResponse declares is read from
 * it.
 */
package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class NormalNoDataBean extends BaseResponse {

}
