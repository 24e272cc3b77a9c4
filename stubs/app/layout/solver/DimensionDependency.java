// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for DimensionDependency.
package app.layout.solver;

/** The size of a widget on one axis, with the size it would wrap its content to as a hint. */
public class DimensionDependency extends DependencyNode {
    public int sizeHint;

    public DimensionDependency(WidgetRun run) {
        super(run);
    }
}
