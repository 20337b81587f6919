/*
 * Response model for the cloud concert hall home page, with one list per section: banners, live
 * shows, replays, musicians, activities and games. Most nested beans are Serializable, but
 * MusicianListBean is Parcelable and writes its four strings by hand. The outer class has getters
 * only, so its lists are filled from outside.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerUrlType;

import java.io.Serializable;
import java.util.List;

/**
 * 云音乐厅首页：轮播、直播、回放、音乐人、活动
 */
public class MomentIndexBean extends BaseResponse {

    private List<BannerListBean> bannerList; // 轮播
    private List<LiveListBean> liveList; // 直播
    private List<ReviewListBean> reviewList; // 精彩回放
    private List<MusicianListBean> musicianList; // 音乐人
    private List<ActiveListBean> activeList; // 活动
    /**
     * Element type is Object, so callers must cast each element.
     */
    private List<Object> gameList; // 游戏

    /**
     * Exposes the inherited msg field.
     */
    public String getMsg() {
        return msg;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public List<ReviewListBean> getReviewList() {
        return reviewList;
    }

    public List<MusicianListBean> getMusicianList() {
        return musicianList;
    }

    public List<ActiveListBean> getActiveList() {
        return activeList;
    }

    public List<Object> getGameList() {
        return gameList;
    }

    /**
     * 轮播图
     */
    public static class BannerListBean implements Serializable {

        private String img; // 图片
        /**
         * Decides how url is read, as a link or as an id.
         */
        private EBannerUrlType urlType; // 跳转类型
        private String url; // 跳转目标(链接或编号)

        public String getImg() {
            return img;
        }

        public EBannerUrlType getUrlType() {
            return urlType;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 直播
     */
    public static class LiveListBean implements Serializable {

        private String id; // 编号
        private String liveName; // 直播名称
        private String posterImg; // 宣传海报
        /**
         * A string code, so compare it with "0", "1" or "2" rather than as a number.
         */
        private String liveStatus; // 状态 0：预约中 | 1:直播中 | 2:已结束
        private String payCount; // 参与人数
        private boolean appointment; // 当前用户是否已预约

        public String getId() {
            return id;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getPosterImg() {
            return posterImg;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getPayCount() {
            return payCount;
        }

        public boolean isAppointment() {
            return appointment;
        }

        /**
         * The only setter in LiveListBean, so appointment is the one field that can change after
         * the bean is built.
         */
        public void setAppointment(boolean appointment) {
            this.appointment = appointment;
        }
    }

    /**
     * 精彩回放
     */
    public static class ReviewListBean implements Serializable {

        private String id; // 编号
        private String liveName; // 直播名称
        private String posterImg; // 宣传海报
        /**
         * Counts here are strings and must be parsed before any arithmetic.
         */
        private String payCount; // 播放数
        private String comments; // 评论数
        private String payDate; // 直播时间

        public String getId() {
            return id;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getPosterImg() {
            return posterImg;
        }

        public String getPayCount() {
            return payCount;
        }

        public String getComments() {
            return comments;
        }

        public String getPayDate() {
            return payDate;
        }
    }

    /**
     * 音乐人
     */
    public static class MusicianListBean implements Parcelable {

        private String id; // 编号
        private String name; // 名字
        private String img; // 照片
        private String graduateSchool; // 毕业院校

        public MusicianListBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. Adding or reordering a
         * field means changing both methods together.
         */
        protected MusicianListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            img = in.readString();
            graduateSchool = in.readString();
        }

        /**
         * The Parcelable contract needs this static CREATOR to rebuild the bean from a Parcel and
         * to allocate typed arrays.
         */
        public static final Creator<MusicianListBean> CREATOR = new Creator<MusicianListBean>() {
            @Override
            public MusicianListBean createFromParcel(Parcel in) {
                return new MusicianListBean(in);
            }

            @Override
            public MusicianListBean[] newArray(int size) {
                return new MusicianListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(img);
            dest.writeString(graduateSchool);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getGraduateSchool() {
            return graduateSchool;
        }
    }

    /**
     * 活动(文章)
     */
    public static class ActiveListBean implements Serializable {

        private String id; // 编号
        private String title; // 标题
        private String img; // 封面图
        /**
         * Boxed type, so it can be null and unboxing it without a check would throw.
         */
        private Long createTime; // 发布时间(毫秒)
        private int hits; // 阅读数
        private int comments; // 评论数

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public int getHits() {
            return hits;
        }

        public int getComments() {
            return comments;
        }
    }
}
