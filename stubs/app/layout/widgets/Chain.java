// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for Chain.
package app.layout.widgets;

import java.util.ArrayList;

import app.layout.core.LinearSystem;

public final class Chain {

    /** Adds the chains among the widgets on one axis (0 horizontal, 1 vertical); the stand-in solver takes none. */
    public static void applyChainConstraints(ConstraintWidgetContainer container, LinearSystem system, ArrayList widgets, int orientation) {
    }
}
