/*
 * Converts raw profile values from the server into display text. Numeric sex and visit-mode codes
 * become labels, date strings become day counts, formatted dates and ages, and money strings or
 * doubles become two-decimal text. Every method is static and stateless and creates its own
 * formatter per call. Most return "0", "" or a label instead of throwing when input is empty or
 * unparseable.
 */
package com.cm2.yunyin.ui_mine.util;

import android.text.TextUtils;

import com.cm2.yunyin.framework.util.LogUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserInfoUtil {

    public static String getUserSex(String sex) {
        // Comparing against the literal keeps null from throwing, so null, empty or any other code
        // falls through to the unknown label.
        if ("1".equals(sex))
            return "男";
        else if ("2".equals(sex))
            return "女";
        else return "未知";
    }


    public static String getUserMode(String mode) {
        // Codes "0" and "1" map to the two visit-mode labels, and anything else, null included,
        // gives an empty string.
        if ("0".equals(mode))
            return "学生上门";
        else if ("1".equals(mode))
            return "教师上门";
        else return "";
    }


    /**
     * 注册/登录天数
     *
     * @return
     */
    public static String getStudyDays(String startDate) {

        // Empty or null input returns "0" before any parsing.
        if (!"".equals(startDate) && startDate != null) {
            long day = 0;
            long endTime = new Date().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "0";
            }
            long startTime = date.getTime();
            long temp = endTime - startTime;
            // Integer division counts whole 24-hour periods from local midnight of the start date.
            // A gap of 58 hours gives 58 / 24 = 2.
            day = temp / (24 * 60 * 60 * 1000);
            return day + "";
        } else {
            return "0";
        }


    }

    /**
     * 日期类型起始日期转换
     *
     * @return
     */
    public static String getFormatDate(String startDate) {

        if (!"".equals(startDate) && startDate != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
            // Parsing and then formatting with the same pattern gives a uniformly padded date that
            // ends with the pattern's trailing space. Unparseable input returns an empty string
            // instead.
            return sdf.format(date);
        } else {
            return "";
        }


    }


    /**
     * 处理String 金钱 保留两位小数
     *
     * @return
     */
    public static String formatIncomeInfo(String s) {
        if (TextUtils.isEmpty(s)) return "";
        else if (s.contains(".")) {
            // Truncates rather than rounds and never pads. For "12.3456" the dot is at index 2 and
            // four digits follow, so the cut at index 5 gives "12.34", while "12.3" and "12" come
            // back unchanged.
            int start = s.lastIndexOf(".");
            int length = s.length() - (1 + start);
            if (length > 2) {
                start += 3;
                s = s.substring(0, start);
            }
        }
        return s;
    }


    /**
     * 通过生日计算年龄
     *
     * @param birthDateTime String类型的时间
     * @return 当前的年龄
     */
    public static String getAge(String birthDateTime, long serverTime) {
        // The server timestamp is formatted to text and parsed back with the matching pattern, so
        // "now" comes from server time rather than the device clock.
        String currentDateTime = getCurrentTime(serverTime);
        int birthYear = 0, birthMonth = 0, birthDay = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date birthDate = simpleDateFormat.parse(birthDateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthDate);
            //获取出生年月日
            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH);
            birthDay = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            // On a mismatched birth string the catch leaves birthYear, birthMonth and birthDay at
            // 0, and the arithmetic below still runs with them.
            e.printStackTrace();
        }

        int currentYear = 0, currentMonth = 0, currentDay = 0;

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Date cuorentDate = simpleDateFormat1.parse(currentDateTime);
            calendar.setTime(cuorentDate);
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH);
            currentDay = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A birth date later than the current date returns "0" rather than a negative age.
        if (birthYear > currentYear || birthYear == currentYear && birthMonth > currentMonth || birthYear == currentYear && birthMonth == currentMonth && birthDay > currentDay) {
            LogUtils.e("错误了");
            return "0";
        }


        int age = currentYear - birthYear;
        int month = currentMonth - birthMonth;
        int day = currentDay - birthDay;
        // Borrows a month. The calendar still holds the current date, so stepping it back one
        // month gives the previous month's length. Born on day 20 of month 5 and checked on day 10
        // of month 5 with a 30-day previous month, day goes from -10 to 20 and month becomes -1.
        if (day < 0) {
            month--;
            calendar.add(Calendar.MONTH, -1);
            int lastday = calendar.getActualMaximum(Calendar.DATE);
            day = lastday + day;
        }

        // Only age reaches the result, and month and day matter only through this decrement. In
        // the example above, month -1 becomes 11 and the year difference drops by one.
        if (month < 0) {
            month = (month + 12) % 12;
            age--;
        }

        String sayAge = "";
        if (age < 10) {
            sayAge += age;
            sayAge += "";
        } else {
            sayAge += age;
        }

        return sayAge;
    }

    public static String getCurrentTime(long time) {
        // Formats in the device's default time zone, using the pattern that getAge parses back.
        SimpleDateFormat mTimeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = mTimeSDF.format(new Date(time));
        return nowTime;
    }

    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Uses the device clock, not a server time. A null or unparseable string is caught and yields
     * 0, as does a birth date after today.
     */
    public static int getAge(String birthDayStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int age = 0;//当前日期在生日之前，年龄为0
        try {
            Date birthDay = format.parse(birthDayStr);
            Calendar cal = Calendar.getInstance();
            if (cal.getTime().before(birthDay)) {
                return age;
            }
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthDay);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;
            // Takes one year off when this year's birthday hasn't come yet. For a birthday on day
            // 20 of month 5, day 10 of month 5 lowers the count through the same-month branch, and
            // any earlier month lowers it through the else branch.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--;
                } else {
                    age--;
                }
            }
            return age;
        } catch (Exception e) {
            return age;
        }

    }

}
