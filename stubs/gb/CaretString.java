// Stand-in for input-mask-android's CaretString (in the shrinker's package gb): a is the text, b the caret
// position in it, c the caret gravity.
package gb;

public final class CaretString {
    public final String a;
    public final int b;
    public final CaretGravity c;

    public CaretString(String string, int caretPosition, CaretGravity caretGravity) {
        this.a = string;
        this.b = caretPosition;
        this.c = caretGravity;
    }
}
