/*
 * Wraps one manager reference in a final field, fixed at construction.
 */
package app.map;

import androidx.appcompat.widget.y_2;

public final class ManagerHolder {
    public final y_2 manager;

    public ManagerHolder(y_2 manager) {
        this.manager = manager;
    }
}
