/*
 * Parsed detail response for one item: an error code and a news object. The news object holds
 * fields for every kind of item the detail shows: article text, links and media, contact and
 * address, and company and job details. It also holds the current user's praise and collection
 * flags with their counts, and the comment list. A comment may carry the single comment it replies
 * to, so a reply and its target can be shown together.
 */
package com.cm2.yunyin.newservice.Bean;

import java.util.List;

/**
 * @desc 资讯详情（文章、转让、招聘）
 */
public class GetInfoData {

    private int errCode;
    /**
     * Null unless the response carried a news object.
     */
    private NewsBean news;

    public int getErrCode() {
        return errCode;
    }

    public NewsBean getNews() {
        return news;
    }

    /**
     * Fields have getters only, so the detail is read-only once parsed.
     */
    public static class NewsBean {

        private String title;
        private String author;
        /** 发布人 */
        private String user_name;
        /** 发布人头像 */
        private String user_header;
        /** 发布时间 */
        private String publish_time;
        /** 浏览次数 */
        private int scan_num;
        /** 正文(html) */
        private String content;
        /** 外链地址 */
        private String linkurl;
        /** 图片(json 数组) */
        private String img;
        /** 视频地址 */
        private String video;
        private String address;
        /** 联系方式 */
        private String contact;
        /** 公司 logo */
        private String com_logo;
        /** 公司名称 */
        private String com_name;
        /** 公司简介 */
        private String com_synopsis;
        /** 招聘职位 */
        private String recruit_name;
        private String salary;
        /** 学历要求 */
        private String education;
        /** 工作性质 */
        private String job_type;
        private String work_city;
        /** 工作经验 */
        private String work_time;
        /** 当前用户是否推荐过 0：否 */
        private int hasPraise;
        /** 当前用户是否收藏过 0：否 */
        private int hasCollection;
        private int praiseCount;
        private int commentCount;
        private int collectionCount;
        /** 评论 */
        private List<CommentListBeanX> commentList;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getScan_num() {
            return scan_num;
        }

        /**
         * Returns the HTML body; getLinkurl gives a separate outside address, so a caller can show
         * either one.
         */
        public String getContent() {
            return content;
        }

        public String getLinkurl() {
            return linkurl;
        }

        /**
         * Returns one string holding a JSON array, unlike the comma-separated img in the list
         * beans; parse it as JSON rather than splitting on commas.
         */
        public String getImg() {
            return img;
        }

        public String getVideo() {
            return video;
        }

        public String getAddress() {
            return address;
        }

        public String getContact() {
            return contact;
        }

        public String getCom_logo() {
            return com_logo;
        }

        public String getCom_name() {
            return com_name;
        }

        public String getCom_synopsis() {
            return com_synopsis;
        }

        public String getRecruit_name() {
            return recruit_name;
        }

        public String getSalary() {
            return salary;
        }

        public String getEducation() {
            return education;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getWork_city() {
            return work_city;
        }

        public String getWork_time() {
            return work_time;
        }

        /**
         * 0 means the current user has not praised the item; getPraiseCount gives the total that
         * goes with it.
         */
        public int getHasPraise() {
            return hasPraise;
        }

        public int getHasCollection() {
            return hasCollection;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        /**
         * Direct comments and replies come in one list; parent_id and the nested replied-to
         * comment tell them apart.
         */
        public List<CommentListBeanX> getCommentList() {
            return commentList;
        }

        /**
         * One comment in the detail. It has setters as well as getters, so it can also be built or
         * changed in code. id and praiseCount have only getters, and news_id has only a setter.
         */
        public static class CommentListBeanX {

            /** 评论 id */
            private int id;
            private int news_id;
            /** 回复的评论 id，0 为直接评论 */
            private int parent_id;
            private int user_id;
            private String user_name;
            private String content;
            /** 评论时间 yyyy-MM-dd HH:mm:ss */
            private String comment_time;
            /** 当前用户是否推荐过 0：否 */
            private int hasPraise;
            private int praiseCount;
            /** 被回复的评论 */
            private CommentListBean commentList;

            public int getId() {
                return id;
            }

            public void setNews_id(int news_id) {
                this.news_id = news_id;
            }

            /**
             * 0 marks a direct comment; any other value is the id of the comment replied to, whose
             * summary getCommentList returns.
             */
            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Returned as raw text in the format given on the field; parse it before comparing or
             * reformatting.
             */
            public String getComment_time() {
                return comment_time;
            }

            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }

            public int getHasPraise() {
                return hasPraise;
            }

            public void setHasPraise(int hasPraise) {
                this.hasPraise = hasPraise;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            /**
             * Returns one CommentListBean, the comment this one replies to, despite the list-like
             * name.
             */
            public CommentListBean getCommentList() {
                return commentList;
            }

            public void setCommentList(CommentListBean commentList) {
                this.commentList = commentList;
            }

            /**
             * Short form of the replied-to comment: id, author and text. parent_id can be set but
             * has no getter.
             */
            public static class CommentListBean {

                /** 评论 id */
                private int id;
                private int user_id;
                private String user_name;
                private int parent_id;
                private String content;

                public int getId() {
                    return id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public void setParent_id(int parent_id) {
                    this.parent_id = parent_id;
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
}
