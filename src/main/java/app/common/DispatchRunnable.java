package app.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.BannerPagerController;
import app.screens.BaseFragment;

/**
 * Kind 5 is the banner pager's auto-scroll: it moves the list on to the next banner (from the
 * last back to the first) while the fragment is added, then schedules the next run.
 */
public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final Object host;
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object owner, Object host, Object target, int kind) {
        this.owner = owner;
        this.host = host;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 5) {
            return;
        }
        BannerPagerController controller = (BannerPagerController) owner;
        RecyclerView recyclerView = (RecyclerView) target;
        if (!((BaseFragment) host).isAdded() || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        recyclerView.smoothScrollToPosition(position + 1 < count ? position + 1 : 0);
        controller.scheduleAutoScroll();
    }
}
