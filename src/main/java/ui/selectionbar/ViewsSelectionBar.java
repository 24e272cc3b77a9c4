/*
 * Selection bar with two modes chosen by constructor: mode 1 serves an SbpPaymentSelector and mode
 * 0 a BankFreeDocSelector. Each registers itself as the selector's count listener and takes it as
 * the callback. The mode picks the panel button's ClickHandler code (16 or 18) and the transition
 * root when toggling. Toggling also hides the given views while selected and shows them otherwise.
 */
package ui.selectionbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.g_2;

import app.auth.listeners.ClickHandler;

import app.payments.selection.BankFreeDocSelector;
import app.payments.selection.SbpPaymentSelector;

import app.resources2.ViewIds;

import app.screens.BaseFragment;

import androidx.transition.TransitionManager;

public final class ViewsSelectionBar extends SelectionBar {
    public final int mode;
    public final g_2 helper2;
    public final View[] views;

    public ViewsSelectionBar(BaseFragment fragment, ViewGroup container, ViewGroup controls, SbpPaymentSelector selector, View[] views) {
        super(fragment, container, controls);
        // The mode is read by setupClickListeners, which the super constructor calls before the
        // mode is set here, so the listeners are set up again with it.
        this.mode = 1;
        setupClickListeners();
        callback = selector;
        selector.countListener = this;
        helper2 = new g_2(fragment);
        this.views = views;
    }

    public ViewsSelectionBar(BaseFragment fragment, ViewGroup container, ViewGroup controls, BankFreeDocSelector selector, View[] views) {
        super(fragment, container, controls);
        // The super constructor already ran setupClickListeners with mode still at its default 0,
        // so the code-16 handler set then is the right one and no rerun is needed.
        this.mode = 0;
        callback = selector;
        selector.countListener = this;
        helper2 = new g_2(fragment);
        this.views = views;
    }

    @Override
    public final void setupClickListeners() {
        switch (this.mode) {
            case 0:
                super.setupClickListeners();
                selectionView.findViewById(ViewIds.button).setOnClickListener(new ClickHandler(16, this));
                break;
            default:
                super.setupClickListeners();
                selectionView.findViewById(ViewIds.button).setOnClickListener(new ClickHandler(18, this));
                break;
        }
    }

    @Override
    public final void toggleSelectAll() {
        // Both branches share the same base toggle and visibility loop.
        switch (this.mode) {
            case 0:
                super.toggleSelectAll();
                if (views != null) {
                    // The transition root is activity.getView() in mode 0 and activity.requireView() in mode 1.
                    TransitionManager.beginDelayedTransition((ViewGroup) activity.getView(), null);

                    for (View view : views) {
                        // selected true hides each extra view (GONE); false shows it again.
                        view.setVisibility(selected ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            default:
                super.toggleSelectAll();
                if (views != null) {
                    TransitionManager.beginDelayedTransition((ViewGroup) activity.requireView(), null);

                    for (View view : views) {
                        view.setVisibility(selected ? View.GONE : View.VISIBLE);
                    }
                }
                break;
        }
    }
}
