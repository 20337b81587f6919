/*
 * Response bean whose version field holds one nested Data record: an int force flag and four
 * string fields.
 */
package com.cm2.yunyin.version;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CheckVersionResponse extends BaseResponse {

    public Data version ;

    public class Data {
        public  int is_force;
        public String add_time;
        public String app_content;
        public String app_url;
        public String app_version;
    }

}
