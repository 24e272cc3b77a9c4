/*
 * Static helpers for arithmetic, string building, map and list filling, ASN.1 sequence grouping
 * and broadcast registration. Each is a single call or expression, with no shared state.
 */
package app.ui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Pair;

import app.broadcast.LocalBroadcastManager;
import app.builders.ResultBuilder;
import app.dalrelix.Localization;
import util.ValueParser;
import app.results.BinaryResult;
import com.valritix.mbcphone.structures.BaseMetaField;

import java.util.ArrayList;
import java.util.HashMap;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.DERSequence;

public abstract class UiUtils {

    public static double fieldValue(double value, BaseMetaField field) {
        return field.compute(value);
    }

    public static double formatNumber(double defaultValue, String text) {
        return ValueParser.parseOrDefault(text, defaultValue);
    }

    /**
     * Example: factor 3, multiplier 4, first 1 and second 2 give 15; long overflow wraps silently.
     */
    public static long computeTotal(long factor, long multiplier, long first, long second) {
        return factor * multiplier + first + second;
    }

    public static String substringAfter(String text, int ch, int offset) {
        // The offset is added to the index of ch. Example: "ab:cd" with ':' and offset 1 gives
        // "cd"; a missing ch gives index -1, so offset 1 returns the whole text.
        return text.substring(text.indexOf(ch) + offset);
    }

    public static String concatMixed(String prefix, int first, String middle, int second) {
        return (new StringBuilder(prefix)).append(first).append(middle).append(second).toString();
    }

    public static String concat(String first, String second) {
        return (new StringBuilder(first)).append(second).toString();
    }

    public static String appendTimestamp(StringBuilder builder) {
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }

    public static ASN1EncodableVector wrapSequence(ASN1EncodableVector elements, ASN1EncodableVector target) {
        // The elements become one DERSequence in target, and a fresh empty vector is returned for
        // collecting the next group.
        target.add(new DERSequence(elements));
        return new ASN1EncodableVector();
    }

    public static BinaryResult binarize(androidx.appcompat.app.i_2 source, ResultBuilder builder) {
        builder.setSource(source.b());
        return builder.getResult();
    }

    public static void noOp() {
    }

    public static void putFourEntries(int key1, HashMap map, String value1, int key2, String value2, int key3, String value3, int key4, String value4) {
        // Keys go in order, so a repeated key keeps the later value.
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void addCaptionedPair(Context context, int captionId, String value, ArrayList list) {
        // The pair holds the localized caption first and the value second.
        list.add(Pair.create(Localization.getLocalizedString(context, captionId), value));
    }

    public static void registerReceiver(String action, LocalBroadcastManager hub, BroadcastReceiver receiver) {
        // The receiver hears only intents whose action equals the given string.
        hub.registerReceiver(receiver, new IntentFilter(action));
    }
}
