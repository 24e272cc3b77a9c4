package app.screens2;

import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.PickerFactory;
import app.loader.LoadCallback;
import app.loader.Transition;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Load callback that records in the AtomicBoolean held in loadingFlag.first whether the load
 * succeeded: false on failure, true on success. On success, and only when scrollOnLoad is set, it
 * also scrolls recyclerView to scrollPosition.
 */
public final class ScrollOnLoadCallback extends LoadCallback {
    /**
     * first must hold an AtomicBoolean, since both callbacks cast it.
     */
    public final PickerFactory loadingFlag;
    public final boolean scrollOnLoad;
    public final RecyclerView recyclerView;
    public final int scrollPosition;
    public ScrollOnLoadCallback(PickerFactory pickerFactory, boolean scrollOnLoad, RecyclerView recyclerView, int i) {
        this.loadingFlag = pickerFactory;
        this.scrollOnLoad = scrollOnLoad;
        this.recyclerView = recyclerView;
        this.scrollPosition = i;
    }

    @Override
    public final void onLoadFailed() {
        ((AtomicBoolean) loadingFlag.first).set(false);
    }

    @Override
    public final void onLoadSucceeded(Transition transition) {
        ((AtomicBoolean) this.loadingFlag.first).set(true);
        if (this.scrollOnLoad) {
            // scrollToPosition jumps without animation and is skipped entirely after a failed
            // load.
            this.recyclerView.scrollToPosition(this.scrollPosition);
        }
    }

}
