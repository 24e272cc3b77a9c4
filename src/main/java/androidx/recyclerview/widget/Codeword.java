package androidx.recyclerview.widget;

/**
 * One codeword of a barcode detection column, as TypedHolder's column slots hold it: e is its
 * value and f the row number it was read in.
 */
public final class Codeword {
    public int e;
    public int f;
}
