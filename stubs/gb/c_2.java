// Stand-in for input-mask-android's CaretString (shrunk to gb.c_2): a is the text, b the caret
// position in it, c the caret gravity.
package gb;

public final class c_2 {
    public final String a;
    public final int b;
    public final b_2 c;

    public c_2(String string, int caretPosition, b_2 caretGravity) {
        this.a = string;
        this.b = caretPosition;
        this.c = caretGravity;
    }
}
