/*
 * Builds static lookup tables for input masks. Each of six mask characters maps to the string of
 * characters it accepts, drawn from Latin and Cyrillic letters, digits and printable symbols. A
 * list copy renames the keys A and a to W and w. Two regular expressions built from the keys find
 * runs of mask characters.
 */
package text.translit;

import fields.AccountListField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.text.Regex;

import core.CollectionSizes;
import core.MaskCharacter;

import collections.ConfirmListener;

import ranges.CheckableListField;

public final class Transliteration {
    public static final Transliteration instance = new Transliteration();

    public static final Character[] bracketChars = {'[', ']', '{', '}'};
    /**
     * Keys are inserted in the order A, #, U, L, a, *. LinkedHashMap keeps that order, and
     * charEntries and the regex classes follow it.
     */
    public static final LinkedHashMap charMap;
    public static final ArrayList charEntries;
    public static final Regex alphabetRegex;
    public static final Regex splitRegex;

    static {
        ArrayList upperLetters = ConfirmListener.plus(
                new CheckableListField('A', 'Z'),
                new CheckableListField('\u0410', '\u042f')
        );
        ArrayList lowerLetters = ConfirmListener.plus(
                new CheckableListField('a', 'z'),
                new CheckableListField('\u0430', '\u044f')
        );
        // Holds letters of both cases and both alphabets, lower case first. The A, a and * masks
        // draw on it.
        ArrayList mixedRanges = ConfirmListener.plusCollection(lowerLetters, upperLetters);
        CheckableListField digits = new CheckableListField('0', '9');
        // Covers whitespace \t to \r, space to /, : to @, [ to `, and { to ~, then digits and all
        // letters. So * accepts every character accepted by the other masks.
        ArrayList allSymbols = ConfirmListener.plusCollection(
                ConfirmListener.plusCollection(
                        new CheckableListField('{', '~'),
                        ConfirmListener.plusCollection(
                                new CheckableListField('[', '`'),
                                ConfirmListener.plusCollection(
                                        new CheckableListField(':', '@'),
                                        ConfirmListener.plus(new CheckableListField('\t', '\r'), new CheckableListField(' ', '/'))
                                )
                        )
                ),
                ConfirmListener.plusCollection(digits, mixedRanges)
        );

            // Mask characters mapped to the characters they accept
            MaskCharacter[] pairs = new MaskCharacter[6];
            pairs[0] = new MaskCharacter('A', ConfirmListener.joinToString(ConfirmListener.plus(digits, mixedRanges), "", null, null, null, 62));
            pairs[1] = new MaskCharacter('#', ConfirmListener.joinToString(digits, "", null, null, null, 62));
            pairs[2] = new MaskCharacter('U', ConfirmListener.joinToString(upperLetters, "", null, null, null, 62));
            pairs[3] = new MaskCharacter('L', ConfirmListener.joinToString(lowerLetters, "", null, null, null, 62));
            pairs[4] = new MaskCharacter('a', ConfirmListener.joinToString(mixedRanges, "", null, null, null, 62));
            pairs[5] = new MaskCharacter('*', ConfirmListener.joinToString(allSymbols, "", null, null, null, 62));

            LinkedHashMap map = new LinkedHashMap(CollectionSizes.mapCapacity(6));
            for (int i = 0; i < 6; i++) {
                MaskCharacter pair = pairs[i];
                map.put(pair.first, pair.second);
            }

            charMap = map;
            ArrayList entries = new ArrayList(charMap.size());

            for (Map.Entry entry : (Set<Map.Entry>) charMap.entrySet()) {
                char charKey = (Character) entry.getKey();
                // Only the list entries are renamed. charMap keeps A and a, and the #, U, L and *
                // keys and all values are copied unchanged.
                if (charKey == 'A') {
                    charKey = 'W';
                }
                else if (charKey == 'a') {
                    charKey = 'w';
                }
                String value = (String) entry.getValue();
                entries.add(new AccountListField(charKey, value));
            }
            charEntries = entries;
            String joined = ConfirmListener.joinToString(charMap.keySet(), "", null, null, null, 62);
            alphabetRegex = new Regex("[" + joined + "]+");
            // Alternating runs of mask characters and of other characters cover any input fully.
            // For example, "AA-##" splits into "AA", "-" and "##".
            splitRegex = new Regex("([" + joined + "]+|[^" + joined + "]+)");
        }
    }
