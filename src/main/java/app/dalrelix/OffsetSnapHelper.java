package app.dalrelix;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;
import androidx.recyclerview.widget.m0_2;
import androidx.recyclerview.widget.p0_2;

public final class OffsetSnapHelper extends p0_2 {

    public m0_2 offsetHelper;

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    @Override
    public int[] b(d1_2 layoutManager, View targetView) {
        // Rebuilt whenever a different layout manager is passed, so it never measures against a
        // stale one.
        if (offsetHelper == null || offsetHelper.a != layoutManager)
            offsetHelper = new m0_2(layoutManager, 0);

        int[] out = new int[2];
        out[0] = offsetHelper.d(targetView) - offsetHelper.h();
        // Only horizontal distance is returned.
        out[1] = 0;
        return out;
    }
}
