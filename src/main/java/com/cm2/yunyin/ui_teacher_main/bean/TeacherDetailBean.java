package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 老师详情
 */
public class TeacherDetailBean extends BaseResponse {

    private UserBean user; // 老师信息

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * 老师信息
     */
    public static class UserBean implements Serializable {

        private String name; // 名字
        private String img; // 照片
        private String graduateSchool; // 毕业院校
        private String educationStatus; // 学历认证状态
        private String describe; // 自我介绍
        private Double star; // 评分
        private String startTime; // 开始教学的时间
        private String studentCount; // 累计学员数
        private String mode; // 授课方式 0:全职 | 1:兼职 | 2:都可以
        private String courseTime; // 可上课时间(课程表格子的下标，逗号分隔)
        private String city; // 所在城市
        private String county; // 所在区县
        private String address; // 详细地址
        private String workCity; // 工作城市
        private String workCounty; // 工作区县
        private String workAddress; // 工作地址
        private boolean isLike; // 当前用户是否已关注
        private Double money; // 可用余额
        private List<TagsBean> tags; // 标签

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGraduateSchool() {
            return graduateSchool;
        }

        public void setGraduateSchool(String graduateSchool) {
            this.graduateSchool = graduateSchool;
        }

        public String getEducationStatus() {
            return educationStatus;
        }

        public void setEducationStatus(String educationStatus) {
            this.educationStatus = educationStatus;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public Double getStar() {
            return star;
        }

        public void setStar(Double star) {
            this.star = star;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(String studentCount) {
            this.studentCount = studentCount;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public String getWorkCounty() {
            return workCounty;
        }

        public void setWorkCounty(String workCounty) {
            this.workCounty = workCounty;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public void setWorkAddress(String workAddress) {
            this.workAddress = workAddress;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * 老师的标签
         */
        public static class TagsBean implements Serializable {

            private String id; // 编号
            private String prenteId; // 上级标签编号
            private String tag; // 标签
            private int count; // 被评次数

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPrenteId() {
                return prenteId;
            }

            public void setPrenteId(String prenteId) {
                this.prenteId = prenteId;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
