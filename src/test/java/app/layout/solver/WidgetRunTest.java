package app.layout.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.layout.widgets.Anchor;
import app.layout.widgets.DimensionBehaviour;
import app.layout.widgets.Widget;

/**
 * One axis of a widget placed between two resolved targets: a match-constraint size fills the
 * space (within the size limits), and leftover space is split by the bias.
 */
public class WidgetRunTest {

    private static final class Run extends WidgetRun {
        Run(Widget widget) {
            super(widget);
        }

        @Override
        public void resolveNodes() {
        }

        @Override
        public void commitToWidget() {
        }

        @Override
        public void reset() {
        }

        @Override
        public boolean isWrapSupported() {
            return false;
        }
    }

    /** A target widget whose horizontal start and end are already placed. */
    private static Widget target(int start, int end) {
        Widget widget = new Widget();
        widget.horizontalRun = new Run(widget);
        widget.horizontalRun.startNode.resolve(start);
        widget.horizontalRun.endNode.resolve(end);
        return widget;
    }

    private static Anchor anchor(Widget owner, Anchor.Type type, Anchor target, int margin) {
        Anchor anchor = new Anchor(owner, type);
        anchor.target = target;
        anchor.margin = margin;
        return anchor;
    }

    private static Run matchConstraintRun(Widget widget, int matchMode) {
        Run run = new Run(widget);
        run.dimensionBehaviour = DimensionBehaviour.MATCH_CONSTRAINT;
        run.matchMode = matchMode;
        widget.horizontalRun = run;
        return run;
    }

    @Test
    public void fillingSizeSitsOnTheMargins() {
        Widget parent = target(0, 100);
        Widget widget = new Widget();
        Run run = matchConstraintRun(widget, 0);
        run.applyConstraints(anchor(widget, Anchor.Type.LEFT, new Anchor(parent, Anchor.Type.LEFT), 8),
                anchor(widget, Anchor.Type.RIGHT, new Anchor(parent, Anchor.Type.RIGHT), 8), 0);
        assertEquals(84, run.dimension.value);
        assertEquals(8, run.startNode.value);
        assertEquals(92, run.endNode.value);
    }

    @Test
    public void maximumWidthLeavesSpaceSplitByTheBias() {
        Widget parent = target(0, 100);
        Widget widget = new Widget();
        widget.maxWidth = 44;
        widget.horizontalBiasPercent = 0.5f;
        Run run = matchConstraintRun(widget, 0);
        run.applyConstraints(anchor(widget, Anchor.Type.LEFT, new Anchor(parent, Anchor.Type.LEFT), 8),
                anchor(widget, Anchor.Type.RIGHT, new Anchor(parent, Anchor.Type.RIGHT), 8), 0);
        assertEquals(44, run.dimension.value);
        assertEquals(28, run.startNode.value);
        assertEquals(72, run.endNode.value);
    }

    @Test
    public void percentSizeFollowsTheParent() {
        Widget parent = target(0, 360);
        parent.horizontalRun.dimension.resolve(360);
        Widget widget = new Widget();
        widget.parent = parent;
        widget.horizontalMatchPercent = 0.5f;
        widget.horizontalBiasPercent = 0f;
        Run run = matchConstraintRun(widget, 2);
        run.applyConstraints(anchor(widget, Anchor.Type.LEFT, new Anchor(parent, Anchor.Type.LEFT), 0),
                anchor(widget, Anchor.Type.RIGHT, new Anchor(parent, Anchor.Type.RIGHT), 0), 0);
        assertEquals(180, run.dimension.value);
        assertEquals(0, run.startNode.value);
        assertEquals(180, run.endNode.value);
    }

    @Test
    public void bothAnchorsOnOneNodeCentreTheWidgetThereWhateverTheMarginsAndBias() {
        Widget parent = target(0, 100);
        Widget widget = new Widget();
        widget.horizontalBiasPercent = 0f;
        Run run = new Run(widget);
        widget.horizontalRun = run;
        run.dimension.resolve(20);
        Anchor end = new Anchor(parent, Anchor.Type.RIGHT);
        run.applyConstraints(anchor(widget, Anchor.Type.LEFT, end, 8), anchor(widget, Anchor.Type.RIGHT, end, 8), 0);
        assertEquals(90, run.startNode.value);
        assertEquals(110, run.endNode.value);
    }

    @Test
    public void unresolvedTargetLeavesTheRunUnresolved() {
        Widget parent = new Widget();
        parent.horizontalRun = new Run(parent);
        Widget widget = new Widget();
        Run run = matchConstraintRun(widget, 0);
        run.applyConstraints(anchor(widget, Anchor.Type.LEFT, new Anchor(parent, Anchor.Type.LEFT), 8),
                anchor(widget, Anchor.Type.RIGHT, new Anchor(parent, Anchor.Type.RIGHT), 8), 0);
        assertFalse(run.dimension.resolved);
        assertFalse(run.startNode.resolved);
        assertEquals(0, run.getResolvedSize());
    }

    @Test
    public void connectedNodeFollowsItsTargetAtTheMargin() {
        Widget widget = new Widget();
        Run run = new Run(widget);
        DependencyNode target = new DependencyNode(run);
        WidgetRun.connect(run.startNode, target, 16);
        target.resolve(40);
        assertTrue(run.startNode.resolved);
        assertEquals(56, run.startNode.value);
    }
}
