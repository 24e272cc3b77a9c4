/*
 * Keeps a process-wide map from long ids to CacheEntry objects, so key material can be stored
 * under an id and fetched later by that id. Callers store either a long or a byte array, and the
 * getters return 0 or null when the id is absent. removeEntries drops the three ids that a PayKey
 * holds.
 */
package app.qrscan;

import java.util.HashMap;

public abstract class CryptoCache {

    /**
     * Raw map keyed by boxed Long, whose values are CacheEntry objects, which is why the getters
     * cast.
     */
    public static HashMap entries = new HashMap();

    public static HashMap getEntries() {
        if (entries == null) {
            entries = new HashMap();
        }
        return entries;
    }


    public static void putLong(long id, long value) {
        getEntries().put(Long.valueOf(id), new CacheEntry(value));
    }

    public static void putBytes(long id, byte[] bytes) {
        getEntries().put(Long.valueOf(id), new CacheEntry(bytes));
    }

    public static void removeEntries(PayKey payKey) {
        if (getEntries().containsKey(Long.valueOf(payKey.cachedTimeA))) {
            getEntries().remove(Long.valueOf(payKey.cachedTimeA));
        }
        if (getEntries().containsKey(Long.valueOf(payKey.cachedTimeB))) {
            getEntries().remove(Long.valueOf(payKey.cachedTimeB));
        }
        if (getEntries().containsKey(Long.valueOf(payKey.cachedTimeC))) {
            getEntries().remove(Long.valueOf(payKey.cachedTimeC));
        }
    }

    public static boolean hasEntry(long id, SignatureScheme signatureScheme) {
        // A stored long of 0 reads the same as a missing id, so hasEntry treats such an entry as
        // absent.
        return (signatureScheme == SignatureScheme.Regular) ? getBytesValue(id) != null : getLongValue(id) != 0;
    }

    public static long getLongValue(long id) {
        if (getEntries().containsKey(Long.valueOf(id))) {
            return ((CacheEntry) getEntries().get(Long.valueOf(id))).value;
        }
        return 0;
    }

    public static byte[] getBytesValue(long id) {
        if (getEntries().containsKey(Long.valueOf(id))) {
            return ((CacheEntry) getEntries().get(Long.valueOf(id))).bytes;
        }
        return null;
    }
}
