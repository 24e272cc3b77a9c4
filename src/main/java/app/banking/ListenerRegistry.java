/*
 * Holds a thread-safe list; the synchronized getter recreates it if the public field was set to
 * null.
 */
package app.banking;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    public final synchronized CopyOnWriteArrayList getListeners() {
        if (this.listeners == null) {
            this.listeners = new CopyOnWriteArrayList<>();
        }
        return this.listeners;
    }
}
