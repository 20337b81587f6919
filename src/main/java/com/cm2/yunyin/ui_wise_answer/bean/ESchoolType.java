/*
 * Lists school-type options. Each constant's toString returns its display text, and formOrdinal
 * turns an index back into a constant.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

public enum ESchoolType {
    MusicSchool("专业音乐院校"),
    ArtColleges("综合类学校艺术院校"),
    NormalSchool("师范学校艺术学院"),
    ForeignCountry("海外音乐院校");

    private String text;

    ESchoolType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Returns null for null, negative or out-of-range input. For example, 0 gives MusicSchool and
     * 4 gives null.
     */
    public static ESchoolType formOrdinal(Integer i) {
        if (i != null && i >= 0 && values().length > i) {
            return ESchoolType.values()[i];
        } else {
            return null;
        }
    }
}
