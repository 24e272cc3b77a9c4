package core;

/**
 * Initial capacities for hash-based collections.
 */
public final class CollectionSizes {

    private CollectionSizes() {
    }

    /**
     * The capacity a HashMap needs to hold expectedSize entries at the default load factor 0.75
     * without rehashing.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
