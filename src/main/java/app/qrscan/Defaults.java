/*
 * Holds one shared IndexedAction, built with 7 when the class loads.
 */
package app.qrscan;

import common.IndexedAction;

public abstract class Defaults {

    public static final IndexedAction DEFAULT_OPTIONS;

    static {
        DEFAULT_OPTIONS = new IndexedAction(7);
    }
}
