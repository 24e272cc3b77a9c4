/*
 * Reads and writes keyed fields in an Android Parcel, each stored as a size int, a key int and
 * then the field's data. writeKey starts a field with a zero size slot, fills in the previous
 * field's size once the next field starts, and records each slot's offset by key. seekKey walks
 * the fields between position and endOffset by their stored sizes until it meets the wanted key.
 * createSubWriter opens a nested writer at the parcel's current position that shares the three
 * maps and derives its prefix from this one.
 */
package app.parcel;

import android.os.Parcel;
import android.support.v4.media.session.e_2;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelWriter extends ParcelWriterBase {
    public final int endOffset;
    public final String prefix;
    public final Parcel parcel;
    public final int startOffset;
    /**
     * Key of the field being written, or -1 before the first writeKey; that is why the first call
     * has no size to fill in.
     */
    public int currentField;
    /**
     * Key of the last field header seekKey read, or -1 before any has been read.
     */
    public int nextKey;
    /**
     * Offset of the next unread field header; it starts at startOffset and advances by each
     * field's stored size in seekKey.
     */
    public int position;
    /**
     * Maps each written key to the parcel offset of its size slot.
     */
    public final SparseIntArray offsets;

    public ParcelWriter(final Parcel parcel, final int startOffset, final int endOffset, final String prefix,
            final ArrayMap mapA, final ArrayMap mapB, final ArrayMap mapC) {
        super(mapA, mapB, mapC);
        this.offsets = new SparseIntArray();
        this.currentField = -1;
        this.nextKey = -1;
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.position = startOffset;
        this.prefix = prefix;
    }

    /**
     * Covers the parcel from its current data position up to its data size, with an empty prefix
     * and new maps.
     */
    public ParcelWriter(final Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public final ParcelWriter createSubWriter() {
        return new ParcelWriter(this.parcel, this.parcel.dataPosition(),
                (this.position == this.startOffset) ? this.endOffset : this.position,
                e_2.n(new StringBuilder(), this.prefix, "  "), this.mapA, this.mapB, this.mapC);
    }

    @Override
    public final boolean seekKey(final int expectedNextKey) {
        // Skips over stored fields until the requested key is found or passed.
        while (true) {
            final int position = this.position;
            final int endOffset = this.endOffset;
            if (position >= endOffset) {
                return this.nextKey == expectedNextKey;
            }
            final int nextKey = this.nextKey;
            if (nextKey == expectedNextKey) {
                return true;
            }
            if (String.valueOf(nextKey).compareTo(String.valueOf(expectedNextKey)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            // Each pass jumps to position and reads the field's size, then its key; the size
            // includes the two header ints, so adding it lands on the next header.
            parcel.setDataPosition(this.position);
            final int fieldSize = parcel.readInt();
            this.nextKey = parcel.readInt();
            this.position += fieldSize;
        }
    }

    @Override
    public final void writeKey(final int cIndex) {
        // Writes the size of the previous field before starting a new one.
        if (this.currentField >= 0) {
            Parcel parcel = this.parcel;
            final int sizeFlagOffset = this.offsets.get(this.currentField);
            int position = parcel.dataPosition();
            parcel.setDataPosition(sizeFlagOffset);
            parcel.writeInt(position - sizeFlagOffset);
            // Restoring the position puts the new header after the previous field's data instead
            // of over its size slot.
            parcel.setDataPosition(position);
        }
        this.currentField = cIndex;
        this.offsets.put(cIndex, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(cIndex);
    }
}
