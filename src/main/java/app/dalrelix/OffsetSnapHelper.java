/*
 * Snaps a horizontal list so that the target item's start edge lines up with the start padding,
 * instead of the centering that LinearSnapHelper does by default.
 */
package app.dalrelix;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class OffsetSnapHelper extends LinearSnapHelper {

    public OrientationHelper offsetHelper;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // The helper is cached and recreated only when the layout manager changes.
        if (offsetHelper == null || offsetHelper.getLayoutManager() != layoutManager)
            offsetHelper = OrientationHelper.createHorizontalHelper(layoutManager);

        int[] out = new int[2];
        // An item starting at 120 with 16 px start padding scrolls by 104; the vertical distance
        // is always 0.
        out[0] = offsetHelper.getDecoratedStart(targetView) - offsetHelper.getStartAfterPadding();
        out[1] = 0;
        return out;
    }
}
