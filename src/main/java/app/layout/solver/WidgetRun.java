/*
 * Resolves one widget's position and size on one axis as nodes in a dependency graph: a start
 * node, an end node and a dimension node. Links are kept in both directions. A node lists what it
 * waits on in targets, and each target lists that node in dependents, which lets a resolved value
 * reach the nodes that wait on it. getTargetNode maps a connected anchor to the node of the run it
 * points at. applyConstraints uses two such nodes to resolve the size first and then the start and
 * end. Subclasses supply the per-axis steps through the abstract methods.
 */
package app.layout.solver;

import app.layout.widgets.Anchor;
import app.layout.widgets.DimensionBehaviour;
import app.layout.widgets.Widget;

public abstract class WidgetRun implements Dependable {
    public final DimensionDependency dimension;
    public final DependencyNode endNode;
    /**
     * Chooses how applyConstraints sizes a MATCH_CONSTRAINT run. 0 fills the space between the
     * anchors, and 1 takes the lesser of the clamped size hint and that space. 2 takes a share of
     * the parent's size, and 3 sizes from the other axis.
     */
    public int matchMode;
    public int offset;
    public final DependencyNode startNode;
    public RunGroup solver;
    public boolean resolved;
    public DimensionBehaviour dimensionBehaviour;

    public Widget widget;

    public RunType state = RunType.NONE;

    public WidgetRun(Widget widget) {
        this.dimension = new DimensionDependency(this);
        this.offset = 0;
        this.resolved = false;
        this.startNode = new DependencyNode(this);
        this.endNode = new DependencyNode(this);
        this.widget = widget;
    }

    /**
     * Makes the first node depend on the second with a fixed margin. margin is a single field, so
     * a second connect on the same node replaces the earlier margin while both targets stay
     * listed.
     */
    public static void connect(DependencyNode dependencyNode, DependencyNode dependencyNode2, int i) {
        dependencyNode.targets.add(dependencyNode2);
        dependencyNode.margin = i;
        dependencyNode2.dependents.add(dependencyNode);
    }

    /**
     * The target anchor's type ordinal picks the run and the node. 1 and 3 give the horizontal
     * start and end, 2 and 4 the vertical start and end, and 5 the vertical baseline. Any other
     * ordinal, or an anchor with no target, gives null.
     */
    public static DependencyNode getTargetNode(Anchor anchor) {
        Anchor anchor2 = anchor.target;
        if (anchor2 == null) {
            return null;
        }
        int ordinal = anchor2.type.ordinal();
        Widget widget = anchor2.owner;
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    return widget.horizontalRun.endNode;
                }
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        return null;
                    }
                    return widget.verticalRun.baseline;
                }
                return widget.verticalRun.endNode;
            }
            return widget.verticalRun.startNode;
        }
        return widget.horizontalRun.startNode;
    }

    /**
     * Unlike getTargetNode, the axis i picks the run (0 horizontal, anything else vertical), and
     * the ordinal only picks the start (1 or 2) or the end (3 or 4). Ordinal 5 and all others give
     * null, so a baseline target has no node here.
     */
    public static DependencyNode getTargetNodeAt(Anchor anchor, int i) {
        Anchor anchor2 = anchor.target;
        if (anchor2 == null) {
            return null;
        }
        Widget widget = anchor2.owner;
        WidgetRun horizontalRun = i == 0 ? widget.horizontalRun : widget.verticalRun;
        int ordinal = anchor2.type.ordinal();
        if (ordinal == 1 || ordinal == 2) {
            return horizontalRun.startNode;
        }
        if (ordinal != 3 && ordinal != 4) {
            return null;
        }
        return horizontalRun.endNode;
    }

    /**
     * Instead of a fixed margin, the node gets a margin multiplier and a dimension to scale it by.
     * It is registered as a dependent of both the target node and that dimension, so it is
     * revisited when either one resolves.
     */
    public final void connectToAnchor(DependencyNode dependencyNode, DependencyNode dependencyNode2, int i, DimensionDependency dimensionDependency) {
        dependencyNode.targets.add(dependencyNode2);
        dependencyNode.targets.add(this.dimension);
        dependencyNode.marginMultiplier = i;
        dependencyNode.dimension = dimensionDependency;
        dependencyNode2.dependents.add(dependencyNode);
        dimensionDependency.dependents.add(dependencyNode);
    }

    /**
     * The axis is 0 for width and anything else for height. A maximum of 0 or less leaves only the
     * minimum in effect.
     */
    public final int clampSize(int size, int axis) {
        // Traces: size 500 with minWidth 100 and maxWidth 300 gives min(300, 500) = 300. Size 50
        // with minWidth 100 and maxWidth 0 gives max(100, 50) = 100. When the maximum is positive,
        // the result comes from the min step alone.
        if (axis == 0) {
            int maxWidth = this.widget.maxWidth;
            int max = Math.max(this.widget.minWidth, size);
            if (maxWidth > 0) {
                max = Math.min(maxWidth, size);
            }
            if (max != size) {
                return max;
            }
        } else {
            int maxHeight = this.widget.maxHeight;
            int max2 = Math.max(this.widget.minHeight, size);
            if (maxHeight > 0) {
                max2 = Math.min(maxHeight, size);
            }
            if (max2 != size) {
                return max2;
            }
        }
        return size;
    }

    public abstract void resolveNodes();

    public abstract void commitToWidget();

    public abstract void reset();

    public abstract boolean isWrapSupported();

    /**
     * An unresolved dimension reads as 0, so a caller cannot tell it apart from a resolved size of
     * 0.
     */
    public long getResolvedSize() {
        DimensionDependency dimensionDependency = this.dimension;
        if (dimensionDependency.resolved) {
            return (long) dimensionDependency.value;
        }
        return 0;
    }

    /**
     * Both anchors must be connected: getTargetNode returns null for an unconnected anchor, and
     * reading resolved on null throws NullPointerException. Nothing happens until both target
     * nodes are resolved. The size is fixed first, and the start and end are set only once the
     * dimension is resolved; an unresolved dimension leaves all three nodes as they were.
     */
    public final void applyConstraints(Anchor anchor, Anchor anchor2, int dimension) {
        DependencyNode targetNode = getTargetNode(anchor);
        DependencyNode targetNode2 = getTargetNode(anchor2);
        if (targetNode.resolved && targetNode2.resolved) {
            // Targets at 0 and 400 with margins of 16 give a start of 16, an end of 384 and a
            // space of 368.
            int margin2 = targetNode.value + anchor.getMargin();
            int margin3 = targetNode2.value - anchor2.getMargin();
            int i = margin3 - margin2;
            DimensionDependency dimensionDependency = this.dimension;
            // A size already resolved elsewhere, or a behaviour other than MATCH_CONSTRAINT, skips
            // sizing and goes straight to positioning.
            if (!dimensionDependency.resolved && this.dimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT) {
                int matchMode = this.matchMode;
                if (matchMode != 0) {
                    if (matchMode == 1) {
                        // With no maximum set, a hint of 200 in a space of 368 resolves to 200,
                        // while a hint of 500 is cut to 368.
                        dimensionDependency.resolve(Math.min(clampSize(dimensionDependency.sizeHint, dimension), i));
                    } else if (matchMode != 2) {
                        if (matchMode == 3) {
                            Widget widget = this.widget;
                            DimensionBehaviour dimensionBehaviour = DimensionBehaviour.MATCH_CONSTRAINT;
                            // When both axes are MATCH_CONSTRAINT in mode 3, this branch does
                            // nothing and the size stays unresolved.
                            if (widget.horizontalRun.dimensionBehaviour != dimensionBehaviour || widget.horizontalRun.matchMode != 3 || widget.verticalRun.dimensionBehaviour != dimensionBehaviour || widget.verticalRun.matchMode != 3) {
                                // size follows the other axis through the widget's ratio
                                DependencyNode dependencyNode3 = (dimension == 0 ? widget.verticalRun : widget.horizontalRun).dimension;
                                if (dependencyNode3.resolved) {
                                    // Dimension 0 multiplies the other axis by the ratio, and
                                    // dimension 1 divides by it, rounding half up: a width of 300
                                    // with a ratio of 1.5 gives a height of (int)(200 + 0.5) =
                                    // 200. If the other axis is not yet resolved, this run stays
                                    // unresolved for now.
                                    float f = widget.dimensionRatio;
                                    dimensionDependency.resolve(dimension == 1 ? (int) ((dependencyNode3.value / f) + 0.5f) : (int) ((f * dependencyNode3.value) + 0.5f));
                                }
                            }
                        }
                    } else {
                        Widget widget2 = this.widget;
                        Widget widget3 = widget2.parent;
                        // Without a parent, mode 2 leaves the size unresolved. A parent width of
                        // 400 with a percent of 0.5 gives (int)(200 + 0.5) = 200 before clamping.
                        if (widget3 != null) {
                            DependencyNode dependencyNode4 = (dimension == 0 ? widget3.horizontalRun : widget3.verticalRun).dimension;
                            if (dependencyNode4.resolved) {
                                float f = dimension == 0 ? widget2.horizontalMatchPercent : widget2.verticalMatchPercent;
                                dimensionDependency.resolve(clampSize((int) ((dependencyNode4.value * f) + 0.5f), dimension));
                            }
                        }
                    }
                } else {
                    // Mode 0 takes the clamped available space, which is 368 in the earlier
                    // example.
                    dimensionDependency.resolve(clampSize(i, dimension));
                }
            }
            if (dimensionDependency.resolved) {
                int i4 = dimensionDependency.value;
                DependencyNode dependencyNode = this.startNode;
                DependencyNode dependencyNode5 = this.endNode;
                // A size equal to the space pins both ends straight to the margined targets.
                if (i4 == i) {
                    dependencyNode.resolve(margin2);
                    dependencyNode5.resolve(margin3);
                    return;
                }
                Widget widget4 = this.widget;
                float f2 = dimension == 0 ? widget4.horizontalBiasPercent : widget4.verticalBiasPercent;
                // When both anchors point at the same node, the run is centred on that node: the
                // margins are dropped and the bias is forced to 0.5. A node at 200 with a size of
                // 100 gives a start of (int)(-50 + 200.5) = 150 and an end of 250.
                if (targetNode == targetNode2) {
                    margin2 = targetNode.value;
                    margin3 = targetNode2.value;
                    f2 = 0.5f;
                }
                // Otherwise the leftover space is split by the bias. A start of 16, an end of 384,
                // a size of 168 and a bias of 0.5 give (int)(100 + 16.5) = 116, and an end of 116
                // + 168 = 284. The end is derived from the start, so the two always lie exactly
                // one size apart.
                dependencyNode.resolve((int) ((margin3 - margin2 - i4) * f2 + (margin2 + 0.5f)));
                dependencyNode5.resolve(dependencyNode.value + dimensionDependency.value);
            }
        }
    }
}
