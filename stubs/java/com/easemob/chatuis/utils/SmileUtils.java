/* Stand-in for the EaseUI chat module (com.easemob.chatuis, project code that was not committed):
 * the smileys of the comment boxes. Each public field ee_1 .. ee_35 holds the text code of one
 * smiley (the fields are read by name with reflection); getSmiledText shows every code in a text
 * as the picture of the same name (drawable or mipmap "ee_N" of the app) where the app has that
 * picture, and leaves the code as text where it has not. */
package com.easemob.chatuis.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";
    public static final String ee_9 = "[:$]";
    public static final String ee_10 = "[:(]";
    public static final String ee_11 = "[:'(]";
    public static final String ee_12 = "[:|]";
    public static final String ee_13 = "[(a)]";
    public static final String ee_14 = "[8o|]";
    public static final String ee_15 = "[8-|]";
    public static final String ee_16 = "[+o(]";
    public static final String ee_17 = "[<o)]";
    public static final String ee_18 = "[|-)]";
    public static final String ee_19 = "[*-)]";
    public static final String ee_20 = "[:-#]";
    public static final String ee_21 = "[:-*]";
    public static final String ee_22 = "[^o)]";
    public static final String ee_23 = "[8-)]";
    public static final String ee_24 = "[(|)]";
    public static final String ee_25 = "[(u)]";
    public static final String ee_26 = "[(S)]";
    public static final String ee_27 = "[(*)]";
    public static final String ee_28 = "[(#)]";
    public static final String ee_29 = "[(R)]";
    public static final String ee_30 = "[({)]";
    public static final String ee_31 = "[(})]";
    public static final String ee_32 = "[(k)]";
    public static final String ee_33 = "[(F)]";
    public static final String ee_34 = "[(W)]";
    public static final String ee_35 = "[(D)]";

    /** 表情代码 -> 图片名 (ee_N) */
    private static final Map<String, String> SMILES = new LinkedHashMap<String, String>();
    private static final Pattern PATTERN;

    static {
        StringBuilder regex = new StringBuilder();
        for (Field field : SmileUtils.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("ee_")) {
                try {
                    String code = (String) field.get(null);
                    SMILES.put(code, field.getName());
                    if (regex.length() > 0) {
                        regex.append('|');
                    }
                    regex.append(Pattern.quote(code));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        PATTERN = Pattern.compile(regex.toString());
    }

    public static boolean containsKey(String key) {
        return SMILES.containsKey(key);
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /** 把文字里的表情代码换成图片，返回是否换过 */
    private static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        Matcher matcher = PATTERN.matcher(spannable);
        while (matcher.find()) {
            int resId = findImage(context, SMILES.get(matcher.group()));
            if (resId == 0) {
                continue;
            }
            boolean set = true;
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }
            if (set) {
                Drawable drawable = context.getResources().getDrawable(resId, null);
                int size = (int) (20 * context.getResources().getDisplayMetrics().density);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    /** 应用里同名的图片（drawable 或 mipmap），没有则为 0 */
    public static int findImage(Context context, String name) {
        if (name == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
