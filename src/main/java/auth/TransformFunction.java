/*
 * Implements a one-argument Kotlin function whose behaviour is chosen by kind, and owner must have
 * the type that kind expects or the cast throws ClassCastException. Kind 0 formats an int as eight
 * lowercase hex digits for SrpClient.sha1. Kind 1 renders a collection element and marks a
 * self-reference. Kind 3 passes a new StringBuilder, the owner string and a line to e_2.n. Kind 2
 * and any unknown value take a substring of owner over an IntRange.
 */
package auth;

import android.support.v4.media.session.e_2;

import app.checks.NullChecks;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

/** @noinspection ALL*/
public final class TransformFunction extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;
    public TransformFunction(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        int kind = this.kind;
        StringBuilder sb;
        switch (kind) {
            case 0:
                int intValue = ((Number) p0).intValue();
                SrpClient client = (SrpClient) this.owner;
                client.getClass();
                sb = new StringBuilder();
                // Nibbles run from most significant down, so 255 gives "000000ff" and -1 gives
                // "ffffffff", since the mask keeps only four bits after each signed shift.
                for (int i = 7; -1 < i; --i) {
                    sb.append("0123456789abcdef".charAt((intValue >> i * 4) & 0xF));
                }
                String hex = sb.toString();
                NullChecks.requireExpressionNotNull(hex, "toString(...)");
                return hex;
            case 1:
                AbstractCollection self = (AbstractCollection) this.owner;
                // A fixed text for the collection itself stops its string form from recursing into
                // itself.
                return p0 == self ? "(this Collection)" : String.valueOf(p0);
            case 2:
            default:
                IntRange range = (IntRange) p0;
                NullChecks.requireParameterNotNull(range, "it");
                return StringsKt.substring((CharSequence) this.owner, range);
            case 3:
                String line = (String) p0;
                NullChecks.requireParameterNotNull(line, "line");
                return e_2.n(new StringBuilder(), (String) this.owner, line);
        }

    }
}
