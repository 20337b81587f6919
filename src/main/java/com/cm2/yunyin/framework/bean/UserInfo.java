/*
 * Response carrying a user's full profile: schooling, job preferences, home and work locations
 * with region codes and coordinates, contact and account details, and third-party binding ids.
 * Every field is public and read or written directly, with no accessors or checks. Most fields are
 * strings even where they hold numbers, dates or flags, so values such as mode, identity, distance
 * and the coordinates are held as text. toString joins most fields into one line for logging.
 */
package com.cm2.yunyin.framework.bean;

import com.cm2.yunyin.login_regist.Expectposition;

public class UserInfo extends BaseResponse {

    public String company;
    public String schoolType;
    public String graduateSchool;
    public String graduateStatus;// 学校毕业类型 (2,毕业 else 未毕业)
    public String describe;
    public String educationStatus;
    public String star;
    /**
     * grade, user_status and livePower are the only primitive fields; they hold 0 or false until
     * assigned, while every String and the expectposition object start as null.
     */
    public int grade;
    public String major;
    public String mode; // mode 1 只看全职 else 可兼职
    /**
     * A nested object rather than a string; toString prints it through its own toString.
     */
    public Expectposition expectposition;
    public String province;
    public String provinceNo;
    public String city;
    public String county;
    public String countyNo;
    public String address;
    public String addressName;
    public String addressNo;
    /**
     * Coordinates are kept as strings, so any numeric use needs them parsed first.
     */
    public String longitude;
    public String latitude;
    public String img;

    public String graduateTime;//	毕业时间 （格式 2013年 前毕业 必填）
    public String courseTime; //   学科课程（学习 时间 必填）
    /**
     * Work location repeats the home location fields, each name paired with its No code.
     */
    public String workProvince;
    public String workProvinceNo;
    public String workCity;
    public String workCityNo;
    public String workCounty;
    public String workCountyNo;
    public String workAddress;
    public String workAddressNo;
    public String workLongitude;
    public String workLatitude;
    public String distance;// 距离 (英里)
    public String identity;// 用户类型 (1:学生, 2:音乐公民)

    /**
     * Code for city above, declared apart from the other home location codes.
     */
    public String cityNo;
    public String name;
    /**
     * These four user_ fields are left out of toString's output.
     */
    public String user_name;
    public String user_phone;
    public String user_avatar;
    public int user_status;
    public String phone;
    public String mobile;
    public String sex;
    public String email;
    public String idcard;
    public String headIco;
    public String income;
    public String money;
    public String expand;//0.不显示 1.显示
    public String startTime;//时间格式 "2013"
    public String id;
    public String birthday;//时间格式"2000-01"
    public String wantinstru;
    public String HuanXinName;//环信名字
    public boolean livePower;
    public String weiboId;// 可空 代表是否绑定了微博
    public String wechatId;// 可空 代表是否绑定了微信
    public String qqId;// 可空 代表是否绑定了qq

    @Override
    public String toString() {
        // Each String value is wrapped in single quotes while grade, expectposition and livePower
        // are not, so a null name prints as name='null' and a null expectposition prints as
        // expectposition=null.
        return "UserInfo{" +
                "company='" + company + '\'' +
                ", schoolType='" + schoolType + '\'' +
                ", graduateSchool='" + graduateSchool + '\'' +
                ", graduateStatus='" + graduateStatus + '\'' +
                ", describe='" + describe + '\'' +
                ", educationStatus='" + educationStatus + '\'' +
                ", star='" + star + '\'' +
                ", grade=" + grade +
                ", major='" + major + '\'' +
                ", mode='" + mode + '\'' +
                ", province='" + province + '\'' +
                ", provinceNo='" + provinceNo + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", countyNo='" + countyNo + '\'' +
                ", address='" + address + '\'' +
                ", addressName='" + addressName + '\'' +
                ", addressNo='" + addressNo + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", img='" + img + '\'' +
                ", graduateTime='" + graduateTime + '\'' +
                ", courseTime='" + courseTime + '\'' +
                ", workProvince='" + workProvince + '\'' +
                ", workProvinceNo='" + workProvinceNo + '\'' +
                ", workCity='" + workCity + '\'' +
                ", workCityNo='" + workCityNo + '\'' +
                ", workCounty='" + workCounty + '\'' +
                ", workCountyNo='" + workCountyNo + '\'' +
                ", workAddress='" + workAddress + '\'' +
                ", workAddressNo='" + workAddressNo + '\'' +
                ", workLongitude='" + workLongitude + '\'' +
                ", workLatitude='" + workLatitude + '\'' +
                ", distance='" + distance + '\'' +
                ", identity='" + identity + '\'' +
                ", cityNo='" + cityNo + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", email='" + email + '\'' +
                ", idcard='" + idcard + '\'' +
                ", headIco='" + headIco + '\'' +
                ", income='" + income + '\'' +
                ", money='" + money + '\'' +
                ", expand='" + expand + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id='" + id + '\'' +
                ", birthday='" + birthday + '\'' +
                ", wantinstru='" + wantinstru + '\'' +
                ", expectposition=" + expectposition +
                ", HuanXinName='" + HuanXinName + '\'' +
                ", livePower=" + livePower +
                ", weiboId='" + weiboId + '\'' +
                ", wechatId='" + wechatId + '\'' +
                ", qqId='" + qqId + '\'' +
                '}';
    }
}
