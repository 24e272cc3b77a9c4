package app.ui.list;

import com.valritix.mbcphone.structures.InvestmentOffer;

/**
 * The deposit offers screen, told which offer to calculate or check out.
 */
public interface OffersDataListener {
    void openPetitionForm(InvestmentOffer offer);
}
