/*
 * Three notice categories, each carrying a Chinese display label that toString returns in place of
 * the constant name.
 */
package com.cm2.yunyin.bean;

public enum  EMsgType {
    Course("课程通知"),Buy("购买通知"),Other("其他通知");
    private String text;

    EMsgType(String msg){
        this.text=msg;

    }

    public String toString(){
        return text;
    }

    /**
     * Index lookup by ordinal. For example, 1 gives Buy, while null, negative numbers or 3 and
     * above give null.
     */
    public static EMsgType formOrdinal(Integer integer){
        if(integer!=null&&integer>=0&&values().length>integer){
            return values()[integer];
        }
        return null;
    }
}
