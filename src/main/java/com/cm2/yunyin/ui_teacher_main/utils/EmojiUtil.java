/*
 * Detects emoji in text, and moves an EditText cursor to the end. containsEmoji walks the string
 * by Unicode code point and returns true at the first code point that isEmojiCharacter places in
 * one of its fixed ranges.
 */
package com.cm2.yunyin.ui_teacher_main.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * 输入框中的 emoji 表情处理
 */
public class EmojiUtil {

    /**
     * 是否含有 emoji 表情
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            // Reading whole code points lets an emoji stored as two chars (a surrogate pair) be
            // tested as one value.
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            // Advances by 2 for a code point above 0xFFFF, such as 0x1F600, and by 1 otherwise, so
            // the loop never lands on the second half of a pair.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 判断一个字符是否是 emoji(及表情修饰符)
     */
    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 各类表情、符号、图形
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号(⌚ ⏰ 等)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形(⭐ 等)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint == 0x200D // 零宽连接符
                || codePoint == 0x20E3; // 组合用键帽
    }

    /**
     * 光标移到输入框末尾
     */
    public static void setInputTextCursorIndex(EditText editText) {
        // A null text leaves the cursor where it is.
        Editable text = editText.getText();
        if (text != null) {
            editText.setSelection(text.length());
        }
    }
}
