/*
 * Supplies fixed data for the detail pages: tab titles, an empty timetable grid and school badges
 * looked up by name. The arrays are built once, and each getter makes a new list or does a lookup
 * on every call.
 */
package com.cm2.yunyin.ui_teacher_main.utils;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.CourseTableBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 老师/音乐人详情页用到的固定数据：标签页标题、课程表、院校校徽
 */
public class StaticDataUtil {

    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
    private static final String[] PERIOD = {"上午", "下午", "晚上"};

    /** 院校名称与校徽 */
    private static final String[] SCHOOL_NAMES = {"哈尔滨音乐学院", "四川音乐学院", "上海音乐学院", "沈阳音乐学院",
            "天津音乐学院", "武汉音乐学院", "西安音乐学院", "星海音乐学院", "中国音乐学院", "浙江音乐学院", "中央音乐学院"};
    /**
     * Matched to SCHOOL_NAMES by index, so both arrays must keep the same order and length.
     */
    private static final int[] SCHOOL_PICS = {R.mipmap.hebyyxy, R.mipmap.scyyxy, R.mipmap.shyyxy, R.mipmap.syyyxy,
            R.mipmap.tjyyxy, R.mipmap.whyyxy, R.mipmap.xayyxy, R.mipmap.xhyyxy, R.mipmap.zgyyxy, R.mipmap.zjyyxy,
            R.mipmap.zyyyxy};

    /**
     * 老师详情页的标签页标题
     */
    public static List<String> getTableList() {
        // Returns a new, modifiable list each time, so callers may change it safely.
        return new ArrayList<String>(Arrays.asList("介绍", "课程", "经历", "评价"));
    }

    /**
     * 空课程表：4 行 8 列(共 32 格)，表格共 9 列，左边的时段占 2 列
     * 第 0 行为星期(下标 1-7)，第 1-3 行为上午、下午、晚上(下标 8、16、24 为时段，其后 7 格为周一到周日)
     * 老师可上课的时间(courseTime)即这些格子的下标
     */
    public static List<CourseTableBean> getBaseCourseTable() {
        List<CourseTableBean> list = new ArrayList<CourseTableBean>();
        // Corner cell, index 0. The 7 weekday headers take indexes 1–7.
        list.add(new CourseTableBean(CourseTableBean.TYPE_LEFT, "时间", 2));
        for (String week : WEEK) {
            list.add(new CourseTableBean(CourseTableBean.TYPE_TOP, week, 1));
        }
        for (String period : PERIOD) {
            list.add(new CourseTableBean(CourseTableBean.TYPE_LEFT, period, 2));
            for (int i = 0; i < WEEK.length; i++) {
                list.add(new CourseTableBean(CourseTableBean.TYPE_CELL, "", 1));
            }
        }
        return list;
    }

    /**
     * 毕业院校的校徽，没有时返回 0
     */
    public static int getSchoolPic(String schoolName) {
        if (schoolName == null) {
            return 0;
        }
        for (int i = 0; i < SCHOOL_NAMES.length; i++) {
            // Substring match in array order: "毕业于上海音乐学院" matches index 2. The first name found
            // inside the input wins.
            if (schoolName.contains(SCHOOL_NAMES[i])) {
                return SCHOOL_PICS[i];
            }
        }
        return 0;
    }
}
