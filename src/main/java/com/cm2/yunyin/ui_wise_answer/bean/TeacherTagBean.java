/*
 * Response model holding the list of teacher tags; each tag pairs its text with an isCheck flag
 * that lists toggle for selection.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 老师标签列表
 */
public class TeacherTagBean extends BaseResponse {

    public List<TeacherTag> tagsList;

    /**
     * 老师标签
     */
    public static class TeacherTag implements Serializable {

        public String tag; // 标签
        public boolean isCheck; // 是否选中(界面状态)

        public String getTag() {
            return tag;
        }
    }
}
