/* Stand-in for the Baidu Location SDK (not served by any registry): one location result as
 * LocationClient reports it. Without a location service the values come from the setting
 * LocationClient reads; a failed lookup carries getLocType() == TypeServerError. */
package com.baidu.location;

public class BDLocation {

    /** 网络定位成功 */
    public static final int TypeNetWorkLocation = 161;
    /** 服务端定位失败 */
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public Address getAddress() {
        return new Address(street, streetNumber);
    }

    /** 详细地址：已知的省、市、区、街道、门牌号连在一起，一项都没有时为 null */
    public String getAddrStr() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** 位置描述，例如 "在某某街道附近"；没有街道时为 null */
    public String getLocationDescribe() {
        return street == null ? null : "在" + street + "附近";
    }
}
