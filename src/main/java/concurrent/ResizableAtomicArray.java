/*
 * An array of references that readers can use without locking and that grows when an index past
 * its end is set. The backing AtomicReferenceArray is kept in a volatile field. get reads that
 * field once and works on the snapshot. set either writes into the current array or copies it into
 * a larger one and then publishes the new array.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ResizableAtomicArray {
    private volatile AtomicReferenceArray array;

    public ResizableAtomicArray(int i) {
        array = new AtomicReferenceArray(i);
    }

    public final int currentLength() {
        return array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray atomicReferenceArray = this.array;
        // An index at or past the end returns null instead of throwing, so a slot that was never
        // set and one beyond the array look the same to callers.
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void set(int i, kotlinx.coroutines.scheduling.CoroutineScheduler.Worker value) {
        AtomicReferenceArray atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, (Object) value);
            return;
        }
        // Grow to the larger of index + 1 and twice the current length.
        int minLength = i + 1;
        // With length 4, setting index 5 gives a new length of 8, while setting index 10 gives 11.
        int newLength = minLength < length * 2 ? length * 2 : minLength;
        AtomicReferenceArray atomicReferenceArray2 = new AtomicReferenceArray(newLength);
        for (int i2 = 0; i2 < length; i2++) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
        }
        atomicReferenceArray2.set(i, (Object) value);
        // The new array is assigned only after the old entries are copied and the value is stored,
        // so a reader sees either the old array or the filled new one.
        array = atomicReferenceArray2;
    }
}
