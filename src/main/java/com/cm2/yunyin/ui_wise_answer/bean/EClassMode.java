/*
 * Lists the teaching-place options. Each constant's toString returns its display text, and
 * formOrdinal maps an index back to a constant.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

public enum EClassMode {
    CallStudent("学员上门"),
    CallTeacher("老师上门"),
    CallAll("老师上门或学生上门");

    private String text;

    EClassMode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Returns null for null, negative or too-large input. For example, 2 gives CallAll and 3 gives
     * null, so reordering the constants changes this mapping.
     */
    public static EClassMode formOrdinal(Integer i) {
        if (i != null && i >= 0 && values().length > i) {
            return EClassMode.values()[i];
        } else {
            return null;
        }
    }
}
