/*
 * A Runnable that calls invalidate() on the PinEditText it holds; the switch has only a default
 * branch, so every mode value ends in that same call.
 */
package com.valritix.mbcphone.view.styled;

import android.view.View;

/** Перерисовывает переданный {@link PinEditText} */
public final class InvalidateTask implements Runnable {
    public final PinEditText view;
    public final int mode;

    public InvalidateTask(PinEditText view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View target = this.view;
        switch (mode) {
            default:
                target.invalidate();
                return;
        }
    }
}
