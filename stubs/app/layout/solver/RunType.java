// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for WidgetRun.RunType (which part of a chain a run is).
package app.layout.solver;

public enum RunType {
    NONE
}
