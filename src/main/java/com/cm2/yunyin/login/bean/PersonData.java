/*
 * Holds a person record as public string fields on top of BaseResponse: identifiers, contact
 * details, instrument, years, city, address, name, age and relatives.
 */
package com.cm2.yunyin.login.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class PersonData extends BaseResponse {
    public String id;
    public String user_id;


    public String contact_information;
    public String student_instrument;
    public String student_years;
    public String city_belong;
    public String address;
    public String student_name;
    public String student_age;
    public String student_relatives;

}
