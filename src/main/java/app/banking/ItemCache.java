/*
 * Pairs a fixed string key with an initially empty SparseArray keyed by int.
 */
package app.banking;

import android.util.SparseArray;

public final class ItemCache {

    public final SparseArray entries;
    public final String key;

    public ItemCache(String key) {
        this.key = key;
        entries = new SparseArray();
    }
}
