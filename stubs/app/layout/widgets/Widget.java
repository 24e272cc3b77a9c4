// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for ConstraintWidget.
package app.layout.widgets;

import app.layout.core.LinearSystem;
import app.layout.solver.VerticalRun;
import app.layout.solver.WidgetRun;

/** A widget being laid out: its runs on both axes, its size limits, ratio, percents and biases. */
public class Widget {
    public WidgetRun horizontalRun;
    public VerticalRun verticalRun;
    public Widget parent;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    public float dimensionRatio;
    public float horizontalMatchPercent = 1f;
    public float verticalMatchPercent = 1f;
    public float horizontalBiasPercent = 0.5f;
    public float verticalBiasPercent = 0.5f;
    public int horizontalChainId = -1;
    public int verticalChainId = -1;
    public String debugName;

    /** Adds the widget's constraints to the measurer; the stand-in solver takes none. */
    public void measure(LinearSystem system, boolean optimize) {
    }
}
