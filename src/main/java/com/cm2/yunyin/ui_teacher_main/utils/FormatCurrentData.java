package com.cm2.yunyin.ui_teacher_main.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间格式化为离现在多久："刚刚"、"x分钟前"、"x小时前"、"x天前"，三天以前显示日期
 */
public class FormatCurrentData {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * @param time 时间，如 "2018-03-01 12:30:00"；也可以是毫秒数
     */
    public static String getTimeRange(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diffInSec = (new Date().getTime() - date.getTime()) / 1000;
        if (diffInSec < 60) {
            return "刚刚";
        }
        if (diffInSec < 3600) { // 一小时内
            return diffInSec / 60 + "分钟前";
        }
        if (diffInSec < 86400) { // 一天内
            return diffInSec / 3600 + "小时前";
        }
        if (diffInSec < 259200) { // 三天内
            return diffInSec / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String value = time.trim();
        if (value.matches("\\d{10,}")) {
            return new Date(Long.parseLong(value));
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        return null;
    }
}
