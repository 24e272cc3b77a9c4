package app.bottommenu;

import android.view.MotionEvent;
import android.view.View;


import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;



/**
 * Starts a drag as soon as the icon is touched down (action 0), without waiting for a long press.
 */
public final class MenuDragListener implements View.OnTouchListener {
    public final BottomMenuAdapter adapter;
    public final MenuIconHolder holder;

    public MenuDragListener(BottomMenuAdapter adapter, MenuIconHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motion) {
        MenuListener host = adapter.listener;
        boolean untracked = false;
        if (host != null) {
            if (motion.getAction() == 0) {
                // The helper checks the drag flags and that the item's view is still attached to
                // its RecyclerView before the drag starts.
                ((BottomMenuSettingsActivity) host).itemTouchHelper.startDrag(holder);
            }
        }
        // Always returns false, so the touch is never consumed and the view keeps its normal
        // handling.
        return untracked;
    }
}
