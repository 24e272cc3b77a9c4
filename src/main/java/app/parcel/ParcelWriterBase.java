package app.parcel;

import androidx.collection.ArrayMap;

/**
 * Base of the parcel writers: the caches shared by a writer and its sub-writers, and the field
 * steps a writer implements.
 */
public abstract class ParcelWriterBase {
    public final ArrayMap mapA;
    public final ArrayMap mapB;
    public final ArrayMap mapC;

    public ParcelWriterBase(ArrayMap mapA, ArrayMap mapB, ArrayMap mapC) {
        this.mapA = mapA;
        this.mapB = mapB;
        this.mapC = mapC;
    }

    /** A writer for a nested object, sharing these caches. */
    public abstract ParcelWriterBase createSubWriter();

    /** Moves to the field with the given key; false when it is not there. */
    public abstract boolean seekKey(int key);

    /** Starts the field with the given key. */
    public abstract void writeKey(int key);
}
