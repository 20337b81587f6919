/* Stand-in for the Hyphenate (EaseMob) SDK's HanziToPinyin (not served by any registry):
 * splits a text into tokens, giving each run of Chinese characters its pinyin (upper case,
 * without tones) through the framework's ICU transliterator "Han-Latin". Where that
 * transliterator is not available, a Chinese character's target is the character itself
 * (plainly: then there is no pinyin). */
package com.hyphenate.util;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    public static class Token {

        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /**
         * Only target is kept; the SDK's Token also carries the type and the source text.
         */
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    private Object transliterator;
    private boolean transliteratorLoaded;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            int type = c < 128 ? Token.LATIN : (isHan(c) ? Token.PINYIN : Token.UNKNOWN);
            if (c == ' ' || (runType != 0 && type != runType)) {
                addToken(tokens, run, runType);
            }
            if (c != ' ') {
                run.append(c);
                runType = type;
            }
        }
        addToken(tokens, run, runType);
        return tokens;
    }

    private void addToken(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() == 0) {
            return;
        }
        String source = run.toString();
        run.setLength(0);
        if (type != Token.PINYIN) {
            tokens.add(new Token(source));
            return;
        }
        // 每个汉字一个 token
        for (int i = 0; i < source.length(); i++) {
            String han = source.substring(i, i + 1);
            tokens.add(new Token(pinyin(han)));
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private String pinyin(String han) {
        try {
            if (!transliteratorLoaded) {
                transliteratorLoaded = true;
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            if (transliterator != null) {
                String latin = ((android.icu.text.Transliterator) transliterator).transliterate(han).trim();
                if (latin.length() > 0 && !latin.equals(han)) {
                    return latin.toUpperCase(Locale.US);
                }
            }
        } catch (Throwable e) {
            transliterator = null;
        }
        return han;
    }
}
