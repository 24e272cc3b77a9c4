package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import com.valritix.mbcphone.view.TextViewMasked;

import widget.ButtonHolder;

/**
 * The views of three layouts: the reissue and the unblock petition cards of a corporate card,
 * and the details of a card operation. Each screen reads the names of its own layout; the others
 * stay null. The unblock card comes with a trailing layout number, the reissue card with its
 * action button in the seventh place, the card operation with a text view there.
 */
public final class ReissueCorpCardPetitionBinding {
    public final View root;
    // petition cards
    public final LinearLayout actionsContainer;
    public final StyledAppCompatTextView cardAccount;
    public final StyledAppCompatTextView cardType;
    public final StyledAppCompatTextView dateAndNumber;
    public final StyledAppCompatTextView embossedName;
    public final ButtonHolder buttonHolder;
    public final ButtonHolder mainActionBtn;
    public final StyledAppCompatTextView reasonDescription;
    public final StyledAppCompatTextView reasonDescriptionLabel;
    public final StyledAppCompatTextView reissueReason;
    public final StyledAppCompatTextView unblockingReason;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView title;
    // card operation
    public final StyledAppCompatTextView cardAmount;
    public final TextViewMasked operationAmount;
    public final StyledAppCompatTextView cardNumber;
    public final StyledAppCompatTextView changeOffDate;
    public final StyledAppCompatTextView dateLabel;
    public final StyledAppCompatTextView operationDate;
    public final StyledAppCompatTextView description;
    public final StyledAppCompatTextView outletName;

    /** The reissue petition card, or the card operation details. */
    public ReissueCorpCardPetitionBinding(View root, Object v1, Object v2, Object v3, Object v4,
                                          Object v5, Object v6, Object v7, Object v8, Object v9,
                                          Object v10, Object v11, Object v12, Object v13) {
        this.root = root;
        boolean petition = v7 instanceof ButtonHolder;
        this.actionsContainer = petition ? (LinearLayout) v1 : null;
        this.cardAccount = petition ? (StyledAppCompatTextView) v2 : null;
        this.cardType = (StyledAppCompatTextView) (petition ? v3 : v12);
        this.dateAndNumber = petition ? (StyledAppCompatTextView) v4 : null;
        this.embossedName = petition ? (StyledAppCompatTextView) v6 : null;
        this.buttonHolder = petition ? (ButtonHolder) v7 : null;
        this.mainActionBtn = this.buttonHolder;
        this.reasonDescription = petition ? (StyledAppCompatTextView) v8 : null;
        this.reasonDescriptionLabel = petition ? (StyledAppCompatTextView) v9 : null;
        this.reissueReason = petition ? (StyledAppCompatTextView) v11 : null;
        this.unblockingReason = null;
        this.status = petition ? (StyledAppCompatTextView) v12 : null;
        this.title = petition ? (StyledAppCompatTextView) v13 : null;
        this.cardAmount = petition ? null : (StyledAppCompatTextView) v1;
        this.operationAmount = petition ? null : (TextViewMasked) v2;
        this.cardNumber = petition ? null : (StyledAppCompatTextView) v5;
        this.changeOffDate = petition ? null : (StyledAppCompatTextView) v6;
        this.dateLabel = petition ? null : (StyledAppCompatTextView) v7;
        this.operationDate = petition ? null : (StyledAppCompatTextView) v9;
        this.description = petition ? null : (StyledAppCompatTextView) v10;
        this.outletName = petition ? null : (StyledAppCompatTextView) v11;
    }

    /** The unblock petition card. */
    public ReissueCorpCardPetitionBinding(View root, LinearLayout actionsContainer, StyledAppCompatTextView cardAccount,
                                          StyledAppCompatTextView cardType, StyledAppCompatTextView dateAndNumber, View divider,
                                          StyledAppCompatTextView embossedName, ButtonHolder mainActionBtn,
                                          StyledAppCompatTextView reasonDescription, StyledAppCompatTextView reasonDescriptionLabel,
                                          StyledAppCompatTextView status, StyledAppCompatTextView title, StyledAppCompatTextView unblockingDetailsHeader,
                                          StyledAppCompatTextView unblockingReason, int layout) {
        this.root = root;
        this.actionsContainer = actionsContainer;
        this.cardAccount = cardAccount;
        this.cardType = cardType;
        this.dateAndNumber = dateAndNumber;
        this.embossedName = embossedName;
        this.buttonHolder = mainActionBtn;
        this.mainActionBtn = mainActionBtn;
        this.reasonDescription = reasonDescription;
        this.reasonDescriptionLabel = reasonDescriptionLabel;
        this.reissueReason = null;
        this.unblockingReason = unblockingReason;
        this.status = status;
        this.title = title;
        this.cardAmount = null;
        this.operationAmount = null;
        this.cardNumber = null;
        this.changeOffDate = null;
        this.dateLabel = null;
        this.operationDate = null;
        this.description = null;
        this.outletName = null;
    }

    public View getRoot() {
        return root;
    }

    public View getRootView() {
        return root;
    }
}
