// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for LinearSystem, the solver itself: it solves nothing.
package app.layout.core;

import app.layout.widgets.Anchor;

public class LinearSystem {

    /** Clears the system before constraints are added. */
    public void begin() {
    }

    /** Solves the constraints added since begin. */
    public void end() {
    }

    /** The solved position of an anchor; with nothing solved, every anchor is at 0. */
    public static int getPosition(Anchor anchor) {
        return 0;
    }
}
