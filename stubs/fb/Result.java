// Stand-in for input-mask-android's Mask.Result (in the shrinker's package fb): a is the formatted text with
// its caret, b the extracted value (user characters and {fixed} characters), d whether every
// required place of the mask is filled.
package fb;

import gb.CaretString;

public final class Result {
    public final CaretString a;
    public final String b;
    public final boolean d;

    public Result(CaretString formattedText, String extractedValue, boolean complete) {
        this.a = formattedText;
        this.b = extractedValue;
        this.d = complete;
    }
}
