// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for ConstraintAnchor.
package app.layout.widgets;

/** One side (or the baseline) of a widget, and the anchor it is constrained to. */
public class Anchor {
    public final Widget owner;
    public final Type type;
    public Anchor target;
    public int margin;

    public Anchor(Widget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public int getMargin() {
        return this.margin;
    }

    /** Which side the anchor is on. */
    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE
    }
}
