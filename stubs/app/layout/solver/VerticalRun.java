// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for VerticalWidgetRun, the vertical run that also has a baseline.
package app.layout.solver;

import app.layout.widgets.Widget;

public abstract class VerticalRun extends WidgetRun {
    public final DependencyNode baseline = new DependencyNode(this);

    public VerticalRun(Widget widget) {
        super(widget);
    }
}
