/*
 * Click handler that forwards a tap to an InvestmentOfferActionListener, using the offer captured
 * at construction.
 */
package app.documents.ui;

import android.view.View;

import com.valritix.mbcphone.structures.InvestmentOffer;

public final class InvestmentOfferClickListener implements View.OnClickListener {
    public final InvestmentOfferActionListener callbacks;
    public final InvestmentOffer offer;
    public final int kind;

    public InvestmentOfferClickListener(InvestmentOfferActionListener callbacks,
                                        InvestmentOffer offer,
                                        int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.offer = offer;
    }

    @Override
    public final void onClick(View view) {
        // kind selects the callback: 0 and 2 pass offer.downloadId to onDownloadClick, while 1 and
        // any other value pass offer.url to openUrlClick. The offer's fields are read at click
        // time, so changes made to the offer after construction are seen.
        switch (kind) {
            case 0:
                callbacks.onDownloadClick(offer.downloadId);
                break;
            case 1:
                callbacks.openUrlClick(offer.url);
                break;
            case 2:
                callbacks.onDownloadClick(offer.downloadId);
                break;
            default:
                callbacks.openUrlClick(offer.url);
                break;
        }
    }

}
