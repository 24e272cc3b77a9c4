package androidx.recyclerview.widget;

import android.view.View;

import app.banking.BannerPagerController;
import app.screens.ContractorRequisitesFragment;
import com.valritix.mbcphone.structures.Contractor;

/**
 * A scroll listener (app code a shrinker moved into this package). Kind 1 shows the requisites of
 * the contractor whose card the snap helper settled on. Kind 2 stops a banner pager's auto-scroll
 * while the user drags it.
 */
public final class n_2 extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public n_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 1: {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                ContractorRequisitesFragment fragment = (ContractorRequisitesFragment) owner;
                View snapView = fragment.itemTouchHelper.findSnapView(recyclerView.getLayoutManager());
                if (snapView == null || fragment.contractorsGroup == null) {
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(snapView);
                if (position < 0 || position >= fragment.contractorsGroup.contractors.size()) {
                    return;
                }
                fragment.contractor = (Contractor) fragment.contractorsGroup.contractors.get(position);
                fragment.bindContractorFields();
                return;
            }
            case 2: {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    BannerPagerController controller = (BannerPagerController) owner;
                    controller.enabled = false;
                    controller.scheduleAutoScroll();
                }
                return;
            }
            default:
        }
    }
}
