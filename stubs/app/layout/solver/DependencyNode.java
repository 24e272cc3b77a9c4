// Stand-in for part of ConstraintLayout's solver (androidx.constraintlayout.solver), of which the app keeps a copy
// under app.layout (app/layout/solver: WidgetRun, ChainGroup) that nothing in the app runs: the library's own classes are
// package-private there, so the copy cannot use them. This one stands in for DependencyNode.
package app.layout.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * One position in the dependency graph (a side of a widget on one axis). It resolves once every target has: at the
 * single position target's value plus the margin, the margin being marginMultiplier times the dimension's value when
 * a dimension is set (and then only once that dimension is resolved too).
 */
public class DependencyNode implements Dependable {
    public final WidgetRun run;
    public final List targets = new ArrayList();
    public final List dependents = new ArrayList();
    public int margin;
    public int marginMultiplier = 1;
    public DimensionDependency dimension;
    public boolean resolved;
    public int value;

    public DependencyNode(WidgetRun run) {
        this.run = run;
    }

    /** Fixes the value once and tells every dependent. */
    public void resolve(int value) {
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (Object dependent : this.dependents) {
            ((DependencyNode) dependent).update();
        }
    }

    /** Resolves from the targets once all of them are resolved. */
    public void update() {
        DependencyNode target = null;
        int positionTargets = 0;
        for (Object object : this.targets) {
            DependencyNode node2 = (DependencyNode) object;
            if (!node2.resolved) {
                return;
            }
            if (!(node2 instanceof DimensionDependency)) {
                target = node2;
                positionTargets++;
            }
        }
        if (target == null || positionTargets != 1) {
            return;
        }
        if (this.dimension != null) {
            if (!this.dimension.resolved) {
                return;
            }
            this.margin = this.marginMultiplier * this.dimension.value;
        }
        resolve(target.value + this.margin);
    }
}
