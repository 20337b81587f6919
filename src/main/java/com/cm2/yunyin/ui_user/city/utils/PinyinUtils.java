/*
 * Maps a city's pinyin to the index header shown beside it: an uppercase first letter for
 * letter-initial names, 热门 for names starting with "1", and 定位 for everything else, including null
 * or empty input.
 */
package com.cm2.yunyin.ui_user.city.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String name_pinyin) {        //定位显示为“定位”  热门显示为"热门"
        String pinyin = "定位";
        if (TextUtils.isEmpty(name_pinyin)) {              //若等于null或者"",则显示为“定位”
            return pinyin;
        }
        // Only the first character is examined, e.g. "beijing" yields "B".
        String substring = name_pinyin.substring(0, 1);

        // The one-character substring matches only an ASCII letter; Chinese characters and digits
        // fall through to the branches below.
        Pattern compile = Pattern.compile("^[A-Za-z]+$");
        if (compile.matcher(substring).matches()) {
            pinyin = substring.toUpperCase();
        } else if ("0".equals(substring)) {             //若第一个字为0，则显示为“定位”
            pinyin = "定位";
        } else if ("1".equals(substring)) {             //若第一个字为1，则显示为“热门”
            pinyin = "热门";
        } else {
            pinyin = "定位";
        }
        return pinyin;
    }
}
