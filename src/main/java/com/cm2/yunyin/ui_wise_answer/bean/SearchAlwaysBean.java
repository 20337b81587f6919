/*
 * Extends BaseResponse with the search options a response carries: address entries, instrument
 * entries and hot instrument entries, kept as separate lists.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class SearchAlwaysBean extends BaseResponse {


    public ArrayList<Address> address;

    public ArrayList<Musical> musical;

    public ArrayList<HotMusical> hotMusical;

    public class Address {
        public String address ;
        /**
         * addressNo and countyNo default to an empty string. The other codes and names stay null
         * unless filled in.
         */
        public String addressNo = "";
        public String provinceNo ;
        public String cityNo ;
        public String city ;
        public String county ;
        public String countyNo = "";
        public String longitude ;
        public String latitude ;
        public String province ;
        /**
         * Selection flag kept on the entry itself, false until set.
         */
        public boolean isCheck ;
    }


    public class Musical{
        public String code ;
        public String data ;
        public String id ;
        public String parentId ;
    }

    /**
     * Has the same fields as Musical but is a separate type, so a list of one cannot be assigned
     * to the other.
     */
    public class HotMusical{
        public String code ;
        public String data ;
        public String id ;
        public String parentId ;
    }


}
