/*
 * Holds two parallel arrays of the same requested size, one of plain values and one of
 * ThreadContextElement entries, both created empty.
 */
package concurrent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class TaskSlots {
    public final Object[] values;
    public final ThreadContextElement[] elements;

    public TaskSlots(CoroutineContext scope, int size) {
        values = new Object[size];
        elements = new ThreadContextElement[size];
    }
}
