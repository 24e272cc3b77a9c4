/*
 * Callbacks that FilterGroup.refresh fires: onPrepare before its transition begins, onCollapsed
 * after the views switch.
 */
package app.fields;

import app.transitions.DefaultTransition;

public interface FieldListener {
    void onCollapsed();

    default void onPrepare(DefaultTransition transition) {
    }
}
