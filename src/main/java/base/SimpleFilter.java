package base;

import app.sync.Filter;

/**
 * A pool of at most maxCount released objects: accept keeps an item for reuse while there is
 * room, get hands back the most recently kept one, or null when none is kept.
 */
public class SimpleFilter implements Filter {
    public final Object[] items;
    public final int kind;
    public int count;

    public SimpleFilter(int maxCount, int kind) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxCount];
        this.kind = kind;
    }

    @Override
    public boolean accept(Object item) {
        for (int i = 0; i < count; i++) {
            if (items[i] == item) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (count < items.length) {
            items[count++] = item;
            return true;
        }
        return false;
    }

    @Override
    public Object get() {
        if (count == 0) {
            return null;
        }
        int last = --count;
        Object item = items[last];
        items[last] = null;
        return item;
    }
}
