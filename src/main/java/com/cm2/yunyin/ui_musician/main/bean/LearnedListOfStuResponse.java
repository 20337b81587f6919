/*
 * Carries one student's details: the student, their purchased courses as CourseBean, and a list of
 * Spirit posts. Each post has praise and comment counts, the users who praised it as PraisesBean,
 * and images.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;

import java.util.ArrayList;
import java.util.List;

public class LearnedListOfStuResponse extends BaseResponse {

    public ArrayList<LearnListResponse.CourseBean> courseList;
    public ArrayList<Spirit> spiritList;
    public LearnListResponse.StudentBean student;

    public static class Spirit extends BaseResponse{

        /**
         * id : 477a0c034c5d41238bfdf8c1a743a210
         * userId : 56d5b10d07964444bea915a231aedd6e
         * content : 121124345
         * sendTime : 1495334940
         * spirit : 3
         * praiseCount : 0
         * evaluateCount : 0
         * hasPraised : 0
         * images : null
         * praises : null
         */

        public String id;
        public String content;
        public String sendTime;
        public int spirit;
        public int praiseCount;
        public int evaluateCount;
        public int hasPraised;
        /**
         * Each praising user is given as a PraisesBean with id, name and avatar.
         */
        public List<PraisesBean> praises;
        /**
         * Images reuse the ImagesBean type from LearnMoodResponse.
         */
        public ArrayList<LearnMoodResponse.ImagesBean> images;
    }
    public static class PraisesBean extends BaseResponse{


        /**
         * id : b94c1da885f240c8a7c79589b22dd56a
         */

        public String id;
        public String name;
        public String headIco;

    }
}
