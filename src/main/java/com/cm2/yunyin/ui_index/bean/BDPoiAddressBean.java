/*
 * Plain Serializable model of a Baidu place search reply: a status code, a message and a list of
 * results. Each result holds a name, an address, province, city and area fields, and a nested
 * coordinate object. When results are grouped by city, a result carries a count in num instead.
 * The model only carries data; callers judge success from status and message.
 */
package com.cm2.yunyin.ui_index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 百度地点检索(place/v2/search)返回的数据
 */
public class BDPoiAddressBean implements Serializable {

    private int status; // 0 为成功
    private String message; // "ok" 为成功
    /**
     * Each element is either a concrete place or a per-city summary, told apart by num.
     */
    private List<ResultsBean> results;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One search hit. Which fields are filled depends on whether it is a concrete place or a
     * per-city summary.
     */
    public static class ResultsBean implements Serializable {

        private String name; // 地点名称
        private LocationBean location; // 经纬度
        private String address; // 地址
        private String province; // 省
        private String city; // 市
        private String area; // 区县
        /**
         * Boxed Integer, so an unset count stays null rather than 0. A null count therefore
         * separates a concrete place from a per-city total.
         */
        private Integer num; // 按城市汇总时该城市的结果数(此时不是具体地点)

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Integer getNum() {
            return num;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        /**
         * Coordinates as primitive doubles, so unset values read as 0.0 rather than null.
         */
        public static class LocationBean implements Serializable {

            private double lat; // 纬度
            private double lng; // 经度

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}
