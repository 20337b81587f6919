package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 发表评论的结果
 */
public class CommentResponseBean extends BaseResponse {
}
