package app.bank.response;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Reuses BitmapKey objects, so looking a bitmap up does not allocate a key each time. At most 20
 * idle keys are kept.
 */
public final class BitmapKeyPool {
    private static final int MAX_SIZE = 20;

    // Kind 0, the only one a PickerFactory creates, hands out BitmapKey objects.
    public final int type;
    private final Queue<BitmapKey> keys = new ArrayDeque<>(MAX_SIZE);

    public BitmapKeyPool(int type) {
        this.type = type;
    }

    /**
     * Returns an idle key, or a new one when none is left.
     */
    public BitmapKey i() {
        BitmapKey key = keys.poll();
        return key != null ? key : new BitmapKey(this);
    }

    public void offer(BitmapKey key) {
        if (keys.size() < MAX_SIZE) {
            keys.offer(key);
        }
    }
}
