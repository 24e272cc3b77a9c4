// Stand-in for input-mask-android's CaretString.CaretGravity, of the FORWARD kind (in the shrinker's package gb): the caret
// stays after characters the mask inserts at it; a is the autocomplete flag (the mask writes its
// fixed characters after the end of the input too).
package gb;

public final class CaretGravity {
    public final boolean a;

    public CaretGravity(boolean autocomplete) {
        this.a = autocomplete;
    }
}
