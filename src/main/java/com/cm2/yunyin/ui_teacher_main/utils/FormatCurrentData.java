/*
 * Turns a timestamp into a relative label. The cut-offs are checked in ascending order, so the
 * first one that fits wins. Ages of three days or more fall back to an absolute date.
 */
package com.cm2.yunyin.ui_teacher_main.utils;

import com.cm2.yunyin.framework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间格式化为离现在多久："刚刚"、"x分钟前"、"x小时前"、"x天前"，三天以前显示日期
 */
public class FormatCurrentData {

    /**
     * @param time 时间，如 "2018-03-01 12:30:00"；也可以是时间戳
     */
    public static String getTimeRange(String time) {
        long millis = DateUtil.parseTime(time);
        // A negative result is taken as unparseable, and the input is returned as is, with "" for
        // null.
        if (millis < 0) {
            return time == null ? "" : time;
        }
        // A future time gives a negative difference, which counts as "刚刚". Example: 7300s is not
        // under 3600 but is under 86400, so 7300/3600 = 2 gives "2小时前"; 259200s is exactly three
        // days.
        long diffInSec = (new Date().getTime() - millis) / 1000;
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
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
