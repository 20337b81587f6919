/*
 * Response model for the student index: a want-study count held as a string, plus the studying
 * list.
 */
package com.cm2.yunyin.ui_musician.student.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.student.bean.StudyingListBean;

import java.util.List;

public class StudentIndexResponse extends BaseResponse {
    public String wantStudyCount;
    public List<StudyingListBean> studyingList;
}
