package document.flow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The meaning of behavior and settleRunnable depends on which constructor built the instance, and
 * methods cast them accordingly.
 */
public final class BottomSheetSettler {
    public Object behavior;
    public Object settleRunnable;

    public int state;
    public boolean posted;

    public BottomSheetSettler() {
        this.posted = true;
        this.state = 0;
    }

    public BottomSheetSettler(BottomSheetBehavior behaviour) {
        behavior = behaviour;
        // The runnable is built with this settler, so it can read the stored state when it runs.
        settleRunnable = new androidx.activity.e_2(20, this);
    }

    public BottomSheetSettler(String action, boolean isDebuggable) {
        behavior = "com.google.android.gms";
        settleRunnable = action;
        state = 4225;
        posted = isDebuggable;
    }

    public BottomSheetSettler(BottomSheetSettler settler, Feature[] dependency, boolean ordered, int state) {
        behavior = settler;
        settleRunnable = dependency;
        // posted is true only when a dependency array is given and ordered is set.
        posted = dependency != null && ordered;
        this.state = state;
    }

    public BottomSheetSettler(int state, boolean posted, Object settleRunnable, Bundle behavior) {
        this.state = state;
        this.posted = posted;
        this.settleRunnable = settleRunnable;
        this.behavior = behavior;
    }

    // Stores the target state and posts the settle runnable once
    public final void scheduleSettle(int settleState) {
        // BottomSheetBehavior keeps its sheet view to itself, so the runnable goes to the main
        // thread; the setState it calls keeps the state for later while the sheet has no view.
        this.state = settleState;
        // Once posted is true, later calls only overwrite state, so the runnable is posted at
        // most once.
        if (!this.posted) {
            new Handler(Looper.getMainLooper()).post((Runnable)this.settleRunnable);
            this.posted = true;
        }
    }

    /**
     * behavior must be a BottomSheetSettler whose settleRunnable is a RemoteCall, or the
     * casts throw ClassCastException.
     */
    public final void forwardResult(Api.AnyClient client, TaskCompletionSource completer) {
        ((RemoteCall)((BottomSheetSettler)behavior).settleRunnable).accept(client, completer);
    }
}
