/*
 * Walks the string one char at a time, transliterating each Han char on its own and copying the
 * rest, e.g. "北京A" gives "beijingA".
 */
package com.dorritro.topkey.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (lower case, no tone marks, no spaces between syllables);
 * every other character is kept as it is.
 */
public class Cn2Spell {

    /**
     * Built on the first Han char and then shared by all calls.
     */
    private static Transliterator transliterator;

    /**
     * chinese must not be null, since its length is read at once; an empty string gives an empty
     * result.
     */
    public static String getPinYin(String chinese) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
                }
                pinyin.append(transliterator.transliterate(String.valueOf(c)).trim());
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
