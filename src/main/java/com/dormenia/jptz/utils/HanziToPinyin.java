package com.dormenia.jptz.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Chinese text to upper-case pinyin without tones, through the platform's ICU transliterator
 * (Han-Latin), for the English form of an address: "北京市 朝阳区" gives the tokens BEI, JING, SHI,
 * CHAO, YANG, QU. A run of other characters (digits, Latin letters) is one token kept as it is;
 * whitespace only separates tokens.
 */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    public static class Token {
        public String source;
        public String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            boolean han = isHan(c);
            int end = i + 1;
            while (end < input.length() && !Character.isWhitespace(input.charAt(end)) && isHan(input.charAt(end)) == han) {
                end++;
            }
            String run = input.substring(i, end);
            if (han) {
                // The whole run at once, so that a character's reading can follow its neighbours.
                for (String syllable : transliterator.transliterate(run).trim().split("\\s+")) {
                    tokens.add(new Token(run, syllable));
                }
            } else {
                tokens.add(new Token(run, run));
            }
            i = end;
        }
        return tokens;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
