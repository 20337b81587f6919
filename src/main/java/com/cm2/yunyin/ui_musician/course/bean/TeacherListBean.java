/*
 * Holds a list of teacher entries parsed from one response. Each entry carries profile, location,
 * a price range, tags and a single nested course summary.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TeacherListBean extends BaseResponse implements Serializable {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String startTime;
        public int mode;
        public int educationStatus;
        public String headIco;
        public int schoolType;
        public String name;
        public String phone;
        public int sex;
        public String img;
        public double star;
        public int identity;
        public String graduateSchool;
        public int graduateStatus;
        public int studentCount;
        public String province;
        public String provinceNo;
        public String city;
        public String cityNo;
        public String county;
        public String countyNo;
        public String latitude;
        public String longitude;
        /**
         * The price range is held as ints, while the nested CourseBean keeps its unit price and
         * time as strings.
         */
        public int minCourseUnitPrice;
        public int maxCourseUnitPrice;
        public int grade;
        /**
         * A teacher has a list of course-type strings, while the nested CourseBean holds a single
         * courseType string.
         */
        public List<String> courseType;
        public List<TagBean> tag;
        /**
         * There is one course summary per teacher, not a list.
         */
        public CourseBean course;


        public static class CourseBean {

            public String id;
            public int courseCount;
            public int studentCount;
            public String name;
            public String trial;
            public String unitPrice;
            public String unitTime;
            public String courseType;
        }


        /**
         * Pairs a tag label with an int count, as in the sample in the comment below.
         */
        public static class TagBean {
            /**
             * tag : 合作教学
             * count : 1
             */

            public String tag;
            public int count;
        }
    }
}
