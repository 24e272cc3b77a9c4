// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for ConstraintWidgetContainer.
package app.layout.widgets;

/** The widget that holds the others: its own sides and how many chains it holds on each axis. */
public class ConstraintWidgetContainer extends Widget {
    public final Anchor horizontalStart = new Anchor(this, Anchor.Type.LEFT);
    public final Anchor verticalStart = new Anchor(this, Anchor.Type.TOP);
    public final Anchor horizontalEnd = new Anchor(this, Anchor.Type.RIGHT);
    public final Anchor verticalEnd = new Anchor(this, Anchor.Type.BOTTOM);
    public int horizontalChainCount;
    public int verticalChainCount;
}
