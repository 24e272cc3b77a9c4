/*
 * Selection bar wired to a PaymentOrderSelector: the constructor sets the selector as the callback
 * and registers this bar as its count listener. The extra panel button gets a ClickHandler with
 * code 17.
 */
package ui.selectionbar;

import android.view.ViewGroup;

import androidx.fragment.app.g_2;

import app.auth.listeners.ClickHandler;

import app.payments.selection.PaymentOrderSelector;

import app.resources2.ViewIds;

import app.screens.BaseFragment;

public final class SimpleSelectionBar extends SelectionBar {
    public final g_2 helper;

    public SimpleSelectionBar(BaseFragment fragment, ViewGroup container, ViewGroup controls, PaymentOrderSelector selector) {
        super(fragment, container, controls);
        callback = selector;
        selector.countListener = this;
        helper = new g_2(fragment);
    }

    @Override
    public final void setupClickListeners() {
        super.setupClickListeners();
        // This runs from the base constructor, after selectionView is assigned but before the
        // helper field here is set.
        selectionView.findViewById(ViewIds.button).setOnClickListener(new ClickHandler(17, this));
    }
}
