package app.bottommenu;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b0_2;
import androidx.recyclerview.widget.f0_2;

import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;

import j0.i0_2;
import j0.z0_2;

import java.util.WeakHashMap;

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
                f0_2 listener = ((BottomMenuSettingsActivity) host).touchHelper;
                b0_2 callback = listener.m;
                RecyclerView recyclerView = listener.r;
                int flags = callback.b(holder);
                WeakHashMap viewMap = z0_2.a;
                int layoutDirection = i0_2.d(recyclerView);
                // Convert relative (start/end) movement flags to absolute ones
                int relative = flags & 0x303030;
                if (relative != 0) {
                    int absolute = flags & ~relative;
                    int shifted;
                    if (layoutDirection == 0) {
                        shifted = relative >> 2;
                    } else {
                        int half = relative >> 1;
                        absolute |= ~0x303030 & half;
                        shifted = (half & 0x303030) >> 2;
                    }
                    flags = absolute | shifted;
                }
                // A drag starts only when the third byte has a flag set and the item's view is
                // still attached to the helper's RecyclerView.
                if ((flags & 0xff0000) != 0 && holder.a.getParent() == listener.r) {
                    VelocityTracker velocity = listener.t;
                    // The previous tracker is recycled before a new one is obtained, so at most
                    // one is held.
                    if (velocity != null) velocity.recycle();
                    listener.t = VelocityTracker.obtain();
                    listener.h = listener.i = 0.0f;
                    listener.q(holder, 2);
                }
            }
        }
        // Always returns false, so the touch is never consumed and the view keeps its normal
        // handling.
        return untracked;
    }
}
