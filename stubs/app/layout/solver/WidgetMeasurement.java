// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for WidgetGroup.MeasureResult (one widget's solved sides), which the copy names WidgetMeasurement.
package app.layout.solver;

import app.layout.core.LinearSystem;
import app.layout.widgets.Widget;

public class WidgetMeasurement {
    public final Widget widget;
    public final int orientation;

    /** Keeps the widget and the axis (0 horizontal, 1 vertical); the stand-in solver solves no positions to take. */
    public WidgetMeasurement(ChainGroup group, Widget widget, LinearSystem system, int orientation) {
        this.widget = widget;
        this.orientation = orientation;
    }
}
