/*
 * Builds and fills the card for a corporate card unblock petition. The constructor inflates the
 * layout, resolves every required child view in a fixed order and packs them into a
 * ReissueCorpCardPetitionBinding, throwing with the name of the first missing view. bind writes
 * the title, the status badge, the date and number, the card details and the unblocking reason.
 * The clarifying-reason label and text are shown only when the AnotherReason flag is 1. The two
 * overrides expose the action container and the main button to ActionCardView callers.
 */
package app.documents.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ReissueCorpCardPetitionBinding;
import app.cards.ActionCardView;
import app.documents.holder.CorpCardViewHolder;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.graphics.DrawableTint;
import widget.ButtonHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;

/**
 * The binding is created once in the constructor and every later bind writes into the same views,
 * so the visibility of each optional view is set on both branches.
 */
public final class UnblockCardViewHolder implements ActionCardView {
    public final ReissueCorpCardPetitionBinding binding;

    /**
     * Unlike the fast-payment holder, this constructor leaves the parent's children alone; the
     * root is inflated detached, with attachToRoot false.
     */
    public UnblockCardViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.unblock_corp_card_petition_view_layout, parent, false);
        // id always holds the view currently being looked up, so the throw below reports the first
        // lookup that returned null.
        int id;
        missingId: {
            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChild(rootView, id);
            if (actionsContainer != null) {
                id = ViewIds.cardAccount;
                StyledAppCompatTextView cardAccount = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                if (cardAccount != null) {
                    id = ViewIds.cardType;
                    StyledAppCompatTextView cardType = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                    if (cardType != null) {
                        id = ViewIds.date_and_number;
                        StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                        if (dateAndNumber != null) {
                            id = ViewIds.divider;
                            StyledView divider = (StyledView) ViewUtils.findChild(rootView, id);
                            if (divider != null) {
                                id = ViewIds.embossedName;
                                StyledAppCompatTextView embossedName = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                if (embossedName != null) {
                                    id = ViewIds.mainActionBtn;
                                    View mainActionBtn = ViewUtils.findChild(rootView, id);
                                    if (mainActionBtn != null) {
                                        // The ButtonHolder is built directly from the button cast
                                        // to StyledGradientButton, so the mainActionBtn view must
                                        // be of that type or construction fails here.
                                        ButtonHolder mainActionBtnBinding = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                                        id = ViewIds.reasonDescription;
                                        StyledAppCompatTextView reasonDescription = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                        if (reasonDescription != null) {
                                            id = ViewIds.reasonDescriptionLabel;
                                            StyledAppCompatTextView reasonDescriptionLabel = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                            if (reasonDescriptionLabel != null) {
                                                id = ViewIds.status;
                                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                if (status != null) {
                                                    id = ViewIds.title;
                                                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                    if (title != null) {
                                                        id = ViewIds.unblock_details_header;
                                                        StyledAppCompatTextView unblockingDetailsHeader = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                        if (unblockingDetailsHeader != null) {
                                                            id = ViewIds.unblocking_details;
                                                            // unblocking_details is required like every other
                                                            // view, so a layout without it fails construction
                                                            // even though only the views below are passed on.
                                                            LinearLayout unlockingDetails = (LinearLayout) ViewUtils.findChild(rootView, id);
                                                            if (unlockingDetails != null) {
                                                                id = ViewIds.unblockingReason;
                                                                StyledAppCompatTextView unblockingReason = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                                if (unblockingReason != null) {
                                                                    // The root must be a ConstraintLayout for this cast,
                                                                    // and the arguments must follow the binding
                                                                    // constructor's parameter order, ending with 0.
                                                                    binding = new ReissueCorpCardPetitionBinding((ConstraintLayout) rootView, actionsContainer,
                                                                        cardAccount, cardType, dateAndNumber, divider, embossedName, mainActionBtnBinding, reasonDescription,
                                                                        reasonDescriptionLabel, status, title, unblockingDetailsHeader, unblockingReason, 0);
                                                                    break missingId;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup; the resource name of the id at that point goes
            // into the exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * Both the title and the status text are looked up for the fixed type "CorpCardUnblock" rather
     * than the document's own type, while the status color comes from document.status.
     */
    public final void bind(UnblockCorpCardPetition document) {
        ReissueCorpCardPetitionBinding binding = this.binding;
        Context context = binding.getRoot().getContext();
        String docFromBankTitle =
            DocumentUtils2.getDocTypeFullTitle(context, "CorpCardUnblock");
        String docTitle = ConversionStyles.getStatusText("CorpCardUnblock", document.status);
        int statusColor = ConversionStyles.getStatusColor(context, document.status);
        int textColor = ConversionStyles.getStatusTextColor(context);

        String dateAndNumber = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
            document.getStringValue("DocumentNumber"),
            DateUtils.formatDate(document.documentDate));

        String cardAccount = document.getStringValue("Account");
        String typeAndCardNumber = document.getStringValue("CardTypeName");
        String tabCardNumber = document.getStringValue("CardNumber");
        // The card line shown in cardType is composed by CorpCardViewHolder.formatCardTitle from
        // the card type name and the card number.
        String cardTitle = CorpCardViewHolder.formatCardTitle(typeAndCardNumber, tabCardNumber);
        String cardEmbossedName = document.getStringValue("CardEmbossedName");
        String reasonDescription = document.getStringValue("ReasonText");
        // Only an AnotherReason value of exactly 1 shows the full reason text; any other value,
        // e.g. 0, hides both the caption and the text.
        boolean isClarifyingReason = (document.getIdValue("AnotherReason") == 1);
        String fullDescription = document.getStringValue("ReasonFullText");

        binding.title.setText(docFromBankTitle);

        // The status view acts as a badge: it shows the status text in the status text color over
        // a background tinted with the status color.
        StyledAppCompatTextView mainAction = binding.status;
        mainAction.setText(docTitle);
        DrawableTint.applyTint(mainAction.getBackground(), statusColor);
        mainAction.setTextColor(textColor);

        binding.dateAndNumber.setText(dateAndNumber);

        binding.cardAccount.setText(cardAccount);
        binding.cardType.setText(cardTitle);
        binding.embossedName.setText(cardEmbossedName);
        binding.unblockingReason.setText(reasonDescription);
        // This local holds the value view binding.reasonDescription, while
        // binding.reasonDescriptionLabel is the caption; both are toggled together below.
        StyledAppCompatTextView reasonDescriptionLabel = binding.reasonDescription;
        if (isClarifyingReason) {
            // The full text is written only in this branch; on the hidden branch the view keeps
            // whatever text it had before but is not shown.
            reasonDescriptionLabel.setText(fullDescription);
            binding.reasonDescriptionLabel.setVisibility(View.VISIBLE);
            reasonDescriptionLabel.setVisibility(View.VISIBLE);
        } else {
            // Both views are set to GONE here, and a later bind with a clarifying reason makes
            // them visible again.
            binding.reasonDescriptionLabel.setVisibility(View.GONE);
            reasonDescriptionLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public final LinearLayout getActionsContainer() {
        // Returns the container found by the actions_container id in the constructor.
        return binding.actionsContainer;
    }

    @Override
    public final Button getActionButton() {
        // mainActionBtn holds the ButtonHolder built in the constructor; its button is cast back
        // to StyledGradientButton for callers.
        return (StyledGradientButton) ((ButtonHolder) binding.mainActionBtn).button;
    }
}
