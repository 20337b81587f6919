/*
 * Keeps static search state shared across screens: a TeacherInfo query bean, four boolean flags
 * and an end flag.
 */
package com.cm2.yunyin.ui_user;

import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;

public class FindListHelp {

    //存放查询的参数
    public static TeacherInfo mSearchBean = new TeacherInfo();
    public static boolean[] degre = new boolean[4];

    //选着条件是否结束
    public static boolean tagIsEnd;



}
