/*
 * Click handler for an offer's main action button.
 */
package app.documents.ui;

import android.view.View;

public final class InvestmentOfferMainActionClickListener implements View.OnClickListener {
    public final InvestmentOfferActionListener callbacks;
    public final int kind;

    public InvestmentOfferMainActionClickListener(InvestmentOfferActionListener callbacks, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View view) {
        // Every kind, 0 and otherwise, ends in onActionClick, so kind does not change the outcome,
        // and the clicked view is not used.
        switch (kind) {
            case 0:
                callbacks.onActionClick();
                break;
            default:
                callbacks.onActionClick();
                break;

        }
    }

}
