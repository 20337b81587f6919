/*
 * Gives the two sort directions, each with display text returned by toString, and maps an index
 * back to a direction.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

public enum ESearchOrderType {
    DESC("由高到低"),
    ASE("由低到高");

    private String text;

    ESearchOrderType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * 0 gives DESC (high to low) and 1 gives ASE (low to high). Null, negative or larger values
     * give null.
     */
    public static ESearchOrderType formOrdinal(Integer i) {
        if (i != null && i >= 0 && values().length > i) {
            return ESearchOrderType.values()[i];
        } else {
            return null;
        }
    }
}
