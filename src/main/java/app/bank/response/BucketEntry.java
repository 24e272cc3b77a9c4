package app.bank.response;

import java.util.ArrayList;

/**
 * One bucket of a type 16 PickerFactory: the key in a, the values in b, and the links of the ring
 * of buckets, c to the next and d to the previous. A new entry links to itself.
 */
public final class BucketEntry {
    public final Object a;
    public ArrayList b;
    public BucketEntry c;
    public BucketEntry d;

    public BucketEntry(Object key) {
        a = key;
        c = this;
        d = this;
    }
}
