package collection;

/**
 * Values in an array of which the first size entries are in use.
 */
public final class ValueArray {
    public Object[] values = new Object[10];
    public int size;
}
