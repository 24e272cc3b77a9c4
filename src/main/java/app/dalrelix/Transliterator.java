package app.dalrelix;

import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import app.resources2.ArrayIds;

import java.util.HashMap;

public final class Transliterator {

    // singleton instance
    public static Transliterator instance;

    // transliteration rules: upper-case character -> replacement
    public HashMap<Character, String> ruleMap;

    public Transliterator() {
        String[] letters =
                MBSClient.instance.getResources().getStringArray(ArrayIds.transliteration_rules);
        ruleMap = new HashMap<>(letters.length);
        for (String letter : letters) {
            // Rules look like "X|text" (text may be empty). Keys longer than one character are dropped.
            String[] parts = letter.split("[|]", -1);
            if (parts.length != 2 || parts[0].length() != 1) {
                continue;
            }
            ruleMap.put(parts[0].charAt(0), parts[1]);
        }
    }

    // переводит строку в верхний регистр и заменяет символы по правилам
    public String transliterate(String input) {
        if (TextUtils.isEmpty(input))
            return "";
        char[] chars = input.toCharArray();
        StringBuilder result = new StringBuilder();
        for (char chr : chars) {
            // Input is upper-cased before lookup, so only upper-case rule keys can match.
            // Characters without a rule are kept upper-cased.
            chr = Character.toUpperCase(chr);
            String findedChr;
            if (ruleMap.containsKey(chr)) {
                findedChr = ruleMap.get(chr);
            } else {
                findedChr = Character.toString(chr);
            }
            if (findedChr != null) {
                result.append(findedChr);
            }
        }

        return result.toString();
    }
}
