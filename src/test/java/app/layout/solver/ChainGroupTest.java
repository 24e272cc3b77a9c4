package app.layout.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import app.layout.widgets.Widget;

/**
 * Folding one group of widgets into another: no widget twice, each re-tagged with the target's id
 * on the group's axis, and a group leaves the list only when it had no widgets.
 */
public class ChainGroupTest {

    @Test
    public void mergeAddsEachWidgetOnceAndTagsItWithTheTarget() {
        Widget shared = new Widget();
        Widget own = new Widget();
        ChainGroup source = new ChainGroup(1);
        source.widgets.addAll(Arrays.asList(shared, own));
        ChainGroup target = new ChainGroup(1);
        target.widgets.add(shared);
        source.mergeInto(1, target);
        assertEquals(Arrays.asList(shared, own), target.widgets);
        assertEquals(target.id, own.verticalChainId);
        assertEquals(-1, own.horizontalChainId);
        assertEquals(target.id, source.mergedInto);
        assertEquals(2, source.widgets.size());
    }

    @Test
    public void applyMergeMovesWidgetsToTheMergedGroupAndKeepsTheSource() {
        ChainGroup source = new ChainGroup(0);
        Widget widget = new Widget();
        source.widgets.add(widget);
        ChainGroup target = new ChainGroup(0);
        source.mergedInto = target.id;
        ArrayList groups = new ArrayList(Arrays.asList(source, target));
        source.applyMerge(groups);
        assertTrue(target.widgets.contains(widget));
        assertEquals(target.id, widget.horizontalChainId);
        assertTrue(groups.contains(source));
    }

    @Test
    public void emptyGroupLeavesTheListAndMeasuresZero() {
        ChainGroup empty = new ChainGroup(0);
        ArrayList groups = new ArrayList(Arrays.asList(empty));
        assertEquals(0, empty.measure(null, 0));
        empty.applyMerge(groups);
        assertFalse(groups.contains(empty));
    }
}
