package app.bounds;

/**
 * The rows, from min to max inclusive, that one column of a scanned code covers (TypedHolder kind 4 keeps a slot
 * for each).
 */
public final class ModuleRange {
    public final int min;
    public final int max;

    public ModuleRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public ModuleRange(ModuleRange range) {
        this(range.min, range.max);
    }
}
