/*
 * Models the notification list response: a BaseResponse carrying a list of notifications. Each
 * notification has its own text fields plus a nested DataBean with the record it refers to, and
 * that may hold a LearnBean. All three nested types are plain getter and setter holders and
 * implement Serializable. They must all stay serializable, because serializing a ListBean also
 * serializes its DataBean and any LearnBean inside it.
 */
package com.cm2.yunyin.ui_notification;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 通知消息列表
 */
public class MessageInfoResponse extends BaseResponse {

    /**
     * The getter returns this list itself, so changes a caller makes show up in this response.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条通知
     */
    public static class ListBean implements Serializable {

        private String id; // 编号
        /**
         * Kept as a raw string. Nothing here interprets it or checks it against DataBean's own
         * type.
         */
        private String type; // 通知类型
        private String title; // 标题
        private String content; // 内容
        /**
         * Stored as received and not parsed here.
         */
        private String sendTime; // 发送时间
        /**
         * Id of the record this notification points to. It is kept apart from data.id, and nothing
         * here checks that the two match.
         */
        private String quoteId; // 关联的数据编号
        /**
         * May be absent depending on the notification. Callers should null-check it before reading
         * nested fields.
         */
        private DataBean data; // 关联的数据

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getQuoteId() {
            return quoteId;
        }

        public void setQuoteId(String quoteId) {
            this.quoteId = quoteId;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * 通知关联的数据(课程、签到、退款、直播、心情等)
         */
        public static class DataBean implements Serializable {

            private String id; // 编号
            private String type; // 类型
            private String parentId; // 上级编号
            private String userId; // 用户编号
            private String teacherId; // 老师编号
            private String studentId; // 学员编号
            private String phone; // 联系电话
            private String teacherPhone; // 老师电话
            private String studentPhone; // 学员电话
            /**
             * Primitive doubles, unlike CourseEntity, so a missing location reads as 0.0 and
             * cannot be told apart from real zero coordinates.
             */
            private double latitude; // 纬度
            private double longitude; // 经度
            private String content; // 内容
            /**
             * These three status codes have no legend here. Unset, they read 0.
             */
            private int studentSign; // 学员签到状态
            private int status; // 状态
            private int teacherStatus; // 老师处理状态
            /**
             * The accessors keep the field name with its `is` prefix, which gives isIsPraise and
             * setIsPraise.
             */
            private boolean isPraise; // 当前用户是否已点赞
            /**
             * Stored on its own. Nothing keeps it equal to images.length, and images may be null.
             */
            private int imagesAmount; // 图片数量
            /**
             * The getter and setter hand over this array itself, without a copy.
             */
            private String[] images; // 图片
            /**
             * Kept as text in the stated pattern. Callers must parse it themselves.
             */
            private String payDate; // 日期(yyyy-MM-dd)
            private String endTime; // 结束时间(HH:mm:ss)
            /**
             * Only the teacher id of the class record is kept.
             */
            private LearnBean learn; // 上课记录

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getTeacherPhone() {
                return teacherPhone;
            }

            public void setTeacherPhone(String teacherPhone) {
                this.teacherPhone = teacherPhone;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public void setStudentPhone(String studentPhone) {
                this.studentPhone = studentPhone;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getStudentSign() {
                return studentSign;
            }

            public void setStudentSign(int studentSign) {
                this.studentSign = studentSign;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getTeacherStatus() {
                return teacherStatus;
            }

            public void setTeacherStatus(int teacherStatus) {
                this.teacherStatus = teacherStatus;
            }

            public boolean isIsPraise() {
                return isPraise;
            }

            public void setIsPraise(boolean isPraise) {
                this.isPraise = isPraise;
            }

            public int getImagesAmount() {
                return imagesAmount;
            }

            public void setImagesAmount(int imagesAmount) {
                this.imagesAmount = imagesAmount;
            }

            public String[] getImages() {
                return images;
            }

            public void setImages(String[] images) {
                this.images = images;
            }

            public String getPayDate() {
                return payDate;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public LearnBean getLearn() {
                return learn;
            }

            public void setLearn(LearnBean learn) {
                this.learn = learn;
            }

            /**
             * 上课记录
             */
            public static class LearnBean implements Serializable {

                private String teacherId; // 老师编号

                public String getTeacherId() {
                    return teacherId;
                }

                public void setTeacherId(String teacherId) {
                    this.teacherId = teacherId;
                }
            }
        }
    }
}
