package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;

import java.util.ArrayList;

/**
 * Comment list. Each comment may nest other comments through replyTo and replys.
 */
public class CommentListResponse extends BaseResponse {

    public ArrayList<CommentBean> list;

    public static class CommentBean {

        /**
         * abbr : null
         * birthday : null
         * college : null
         * countyId : null
         * id : 4d5c94a08eea4c5a90dd2f7fad968cf6
         * imOpen : null
         * nationality : null
         * password : null
         * sex : 0
         * teacherArea : null
         * teacherSubjects : null
         * title : null
         */

        public UserInfo user;

        /**
         * id : 345
         * replyTo : null
         * userId : 4d5c94a08eea4c5a90dd2f7fad968cf6
         * type : app
         * content : 222222222222
         * level : 0
         * evaluateDate : 1486357457000
         * reply : 0
         * hasPraised : null
         * praise : 0
         * replys : null
         */

        public String id;
        /**
         * Same type as the enclosing bean, so one reply chain can run several levels deep.
         */
        public CommentBean replyTo;
        public String userId;
        public String type;
        public String content;
        /**
         * Kept as float so fractional ratings parse.
         */
        public float level;
        /**
         * A String, although the sample value is in epoch milliseconds.
         */
        public String evaluateDate;
        public int reply;
        public boolean isPraise;
        public int praise;
        public ArrayList<CommentBean> replys;

        public String identity;

    }
}
