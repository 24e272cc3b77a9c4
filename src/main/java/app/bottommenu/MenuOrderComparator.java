/*
 * Sorts BottomMenuItem objects by the index of their id in the order list, so the sorted items
 * follow that list.
 */
package app.bottommenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MenuOrderComparator implements Comparator{
    public final int mode;
    public final List order;

    public MenuOrderComparator(int mode, List order) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public int compare(Object o, Object o1) {
        switch(this.mode) {
            case 0:
                // indexOf returns -1 for an id absent from order, so such items sort first. For
                // example, ids at indices 3, absent and 0 sort as absent, 0, 3.
                return Integer.compare(this.order.indexOf(((BottomMenuItem) o).id),
                        this.order.indexOf(((BottomMenuItem) o1).id));
            default:
                return Integer.compare(this.order.indexOf(((BottomMenuItem) o).id),
                        this.order.indexOf(((BottomMenuItem) o1).id));
        }
    }
}
