/*
 * Groups widgets that share a chain on one axis and measures the group with the layout solver.
 * Each group takes its id from a shared counter. mergeInto copies one group's widgets into another
 * and records the target id, and applyMerge later uses that id to merge again into the matching
 * group and drops groups that were empty. measure rebuilds the solver for the widgets' parent
 * container, solves it, stores one WidgetMeasurement per widget and returns the container's span
 * on the axis.
 */
package app.layout.solver;

import java.util.ArrayList;
import java.util.Iterator;

import app.layout.widgets.Chain;
import app.layout.core.LinearSystem;
import app.layout.widgets.Anchor;
import app.layout.widgets.ConstraintWidgetContainer;
import app.layout.widgets.Widget;

public final class ChainGroup {
    /**
     * Shared by all groups: each constructor takes the current value as its id and then increments
     * it, so groups created in order get 0, 1, 2 and so on.
     */
    public static int instanceCount = 0;

    public final ArrayList widgets = new ArrayList();
    /**
     * Null until measure runs; after that it holds one entry per widget, in list order.
     */
    public ArrayList measurements;
    public int id;
    /**
     * 0 is horizontal, 1 vertical and 2 both, as toString prints them; applyMerge passes this
     * value as the axis to mergeInto.
     */
    public int orientation;
    /**
     * -1 while the group is unmerged; otherwise the id of the group that mergeInto last copied the
     * widgets into.
     */
    public int mergedInto;

    public ChainGroup(int i) {
        int id = instanceCount;
        instanceCount = id + 1;
        this.id = id;
        this.measurements = null;
        this.mergedInto = -1;
        this.orientation = i;
    }

    /**
     * The size is taken before any merge. A non-empty group is merged again into each listed group
     * whose id equals mergedInto, and only a group that was empty on entry is removed from the
     * list. mergeInto changes only the other group's widgets, so the list keeps its length while
     * the loop indexes it.
     */
    public final void applyMerge(ArrayList arrayList) {
        int size = this.widgets.size();
        if (!(this.mergedInto == -1 || size <= 0)) {
            for (int i = 0; i < arrayList.size(); i++) {
                ChainGroup chainGroup = (ChainGroup) arrayList.get(i);
                if (this.mergedInto == chainGroup.id) {
                    mergeInto(this.orientation, chainGroup);
                }
            }
        }
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    /**
     * Axis i is 0 for horizontal and 1 for vertical. An empty group returns 0 without touching the
     * solver. The first widget's parent is cast to ConstraintWidgetContainer, so the widgets are
     * expected to sit in such a container. A failure in end() is swallowed, and the positions read
     * afterwards are whatever the solver then holds.
     */
    public final int measure(LinearSystem system, int i) {
        ChainGroup chainGroup = this;
        ArrayList arrayList = chainGroup.widgets;
        if (arrayList.size() == 0) {
            return 0;
        }
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) ((Widget) arrayList.get(0)).parent;
        // begin starts the system afresh, so only this container, its widgets and this axis's
        // chains take part in the solve.
        system.begin();
        constraintWidgetContainer.measure(system, false);
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            ((Widget) arrayList.get(i2)).measure(system, false);
        }
        if (i == 0 && constraintWidgetContainer.horizontalChainCount > 0) {
            Chain.applyChainConstraints(constraintWidgetContainer, system, arrayList, 0);
        }
        if (i == 1 && constraintWidgetContainer.verticalChainCount > 0) {
            Chain.applyChainConstraints(constraintWidgetContainer, system, arrayList, 1);
        }
        try {
            system.end();
        } catch (Exception unused) {
        }
        ArrayList arrayList2 = new ArrayList();
        chainGroup.measurements = arrayList2;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            Widget widget = (Widget) arrayList.get(i3);
            WidgetMeasurement measurement = new WidgetMeasurement(chainGroup, widget, system, i);
            arrayList2.add(measurement);
        }
        // The result is the distance between the container's start and end anchors on the axis;
        // with the start at 0 and the end at 480 it returns 480.
        Anchor anchor = i == 0 ? constraintWidgetContainer.horizontalStart : constraintWidgetContainer.verticalStart;
        Anchor anchor2 = i == 0 ? constraintWidgetContainer.horizontalEnd : constraintWidgetContainer.verticalEnd;
        int position = LinearSystem.getPosition(anchor);
        int position2 = LinearSystem.getPosition(anchor2);
        system.begin();
        return position2 - position;
    }

    /**
     * A widget is added to the target only if absent, so repeated merges do not duplicate it.
     * Every widget, including one already present, gets its chain id on axis i (0 horizontal,
     * anything else vertical) set to the target's id. This group's own widget list is left
     * unchanged.
     */
    public final void mergeInto(int i, ChainGroup chainGroup) {
        for (Object object : this.widgets) {
            Widget widget = (Widget) object;
            ArrayList arrayList = chainGroup.widgets;
            if (!arrayList.contains(widget)) {
                arrayList.add(widget);
            }
            if (i == 0) {
                widget.horizontalChainId = chainGroup.id;
            } else {
                widget.verticalChainId = chainGroup.id;
            }
        }
        this.mergedInto = chainGroup.id;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int i = this.orientation;
        // Orientation 0, 1 and 2 print as Horizontal, Vertical and Both, and any other value
        // prints Unknown; the id and each widget's debugName follow.
        sb.append(i == 0 ? "Horizontal" : i == 1 ? "Vertical" : i == 2 ? "Both" : "Unknown");
        sb.append(" [");
        String text = org.spongycastle.asn1.cmc.a_2.h(sb, this.id, "] <");
        Iterator it = this.widgets.iterator();
        while (it.hasNext()) {
            text = android.support.v4.media.session.e_2.q(text, " ").append(((Widget) it.next()).debugName).toString();
        }
        return android.support.v4.media.session.e_2.l(text, " >");
    }
}
