/*
 * Holds teacher-search filters with every value as text: lists of strings for the multi-choice
 * filters, province, city and county codes per address, and the distance limit and user
 * coordinates as strings. Every field is null until set.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import java.util.ArrayList;

public class AnswerJsonBean {
    public ArrayList<String> classMode ;
    public ArrayList<String> sex;
    public ArrayList<String> musical ;
    public ArrayList<String> teachingTime;
    public ArrayList<String> unitPrice ;
    public ArrayList<String> schoolType ;
    public ArrayList<String> tags ;
    public ArrayList<AddressBean> address ;
    public String maxDistance ;
    public String userCurrLongitude;
    public String userCurrLatitude;

    /**
     * AddressBean is a non-static inner class, so new needs an enclosing AnswerJsonBean instance.
     */
    public class AddressBean {
        public String provinceNo ;
        public String cityNo ;
        public String countyNo ;
    }
}
