package concurrent;

import jc.m_2;

public final class TaskSlots {
    public final Object[] values;
    public final m_2[] elements;

    /**
     * Both arrays have the same length, and every entry starts as null.
     */
    public TaskSlots(tb.i_2 scope, int size) {
        values = new Object[size];
        elements = new m_2[size];
    }
}
