/*
 * Runs after each global layout pass of the observed view tree and re-places a footer button
 * relative to a RecyclerView. It uses one of several form-specific static helpers, chosen by kind.
 * The view, recycler, button and margin are captured at construction and passed unchanged on every
 * layout callback, so the listener keeps no state that changes.
 */
package com.valritix.mbcphone.widget.forms;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public final class FormGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final View view;
    public final RecyclerView recyclerView;
    public final Button button;
    /**
     * Bottom margin as the creating form read it from the button's layout params. Every helper
     * receives this same value on every pass.
     */
    public final int bottomMargin;

    public FormGlobalLayoutListener(View view, RecyclerView recyclerView, Button button, int bottomMargin, int kind) {
        this.kind = kind;
        this.view = view;
        this.recyclerView = recyclerView;
        this.button = button;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final void onGlobalLayout() {
        // Kinds 2 and 3 both call Keyboard.positionFooterInRecycler directly. The default, reached
        // with the kind 5 that ZHKUPaymentFormController passes, calls repositionButton, which
        // also ends in positionFooterInRecycler.
        switch (this.kind) {
            case 0:
                AddressEditFormController.adjustKeyboardPosition(this.view, this.recyclerView, this.button, this.bottomMargin);
                return;
            case 1:
                CorpCardLimitFormController.repositionFooter(this.view, this.recyclerView, this.button, this.bottomMargin);
                return;
            case 2:
                com.valritix.mbcphone.view.Keyboard.positionFooterInRecycler(this.view, this.recyclerView, this.button, this.bottomMargin);
                return;
            case 3:
                com.valritix.mbcphone.view.Keyboard.positionFooterInRecycler(this.view, this.recyclerView, this.button, this.bottomMargin);
                return;
            case 4:
                InvoiceGoodsFormController.adjustKeyboardOnLayout(this.view, this.recyclerView, this.button, this.bottomMargin);
                return;
            default:
                ZHKUPaymentFormController.repositionButton(this.view, this.recyclerView, this.button, this.bottomMargin);
        }
    }
}
