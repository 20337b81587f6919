package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 音乐人详情
 */
public class MusicianDetailBean extends BaseResponse {

    private MusicianBean musician;

    public MusicianBean getMusician() {
        return musician;
    }

    public void setMusician(MusicianBean musician) {
        this.musician = musician;
    }

    /**
     * 音乐人
     */
    public static class MusicianBean implements Serializable {

        public boolean isPraise; // 当前用户是否已点赞
        private String name; // 名字
        private String teacherImg; // 照片
        private String graduateSchool; // 毕业院校
        private String describe; // 介绍
        private int hits; // 阅读数
        private int praise; // 点赞数
        private boolean isLike; // 当前用户是否已关注
        private List<ActivityBean> activity; // 动态

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public String getGraduateSchool() {
            return graduateSchool;
        }

        public void setGraduateSchool(String graduateSchool) {
            this.graduateSchool = graduateSchool;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        /**
         * 一条动态
         */
        public static class ActivityBean implements Serializable {

            private String title; // 标题
            private String createTime; // 时间
            private String content; // 内容(html 或链接)

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
