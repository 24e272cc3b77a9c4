package androidx.appcompat.widget;

/**
 * The app's corporate cards filter, kept under the name the shrinker gave it: the account (b, 0 for
 * all accounts), the card holder (c), the card status (d_3), the card number (e) and the search
 * text (f). kind tells which list the filter belongs to.
 */
public final class d0_2 {
    public final int kind;
    public int b;
    public Object c;
    public Object d_3;
    public Object e;
    public Object f;

    public d0_2(int kind) {
        this.kind = kind;
    }
}
