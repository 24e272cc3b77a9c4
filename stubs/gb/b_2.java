// Stand-in for input-mask-android's CaretString.CaretGravity.FORWARD (shrunk to gb.b_2): the caret
// stays after characters the mask inserts at it; a is the autocomplete flag (the mask writes its
// fixed characters after the end of the input too).
package gb;

public final class b_2 {
    public final boolean a;

    public b_2(boolean autocomplete) {
        this.a = autocomplete;
    }
}
