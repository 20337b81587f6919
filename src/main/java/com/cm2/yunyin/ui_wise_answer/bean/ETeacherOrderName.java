/*
 * Names the six sort fields for the teacher search, each with display text from toString and index
 * lookup through formOrdinal.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

public enum ETeacherOrderName {
    Default("智能匹配推荐排序"),
    Experience("按教龄排序"),
    Class("按课时单价排序"),
    Star("按评星排序"),
    Tag("同标签数符合度"),
    Distance("按距离排序");

    private String text;

    ETeacherOrderName(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Valid indexes run from 0 to 5, where 5 gives Distance, the default in TeacherInfo. 6 or null
     * gives null.
     */
    public static ETeacherOrderName formOrdinal(Integer i) {
        if (i != null && i >= 0 && values().length > i) {
            return ETeacherOrderName.values()[i];
        } else {
            return null;
        }
    }
}
