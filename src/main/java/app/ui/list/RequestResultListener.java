package app.ui.list;

import com.valritix.mbcphone.structures.CreditOffer;

/**
 * The credit offers screen, told which offer to open: as a new petition, or as the application
 * or terms already made for it.
 */
public interface RequestResultListener {
    void openOffer(boolean isPetition, CreditOffer offer);
}
