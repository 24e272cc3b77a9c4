package threads;

import java.util.concurrent.ThreadFactory;

/**
 * Gives every thread it makes the same name, so the work shows under that name in thread dumps.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
