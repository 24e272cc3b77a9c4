/*
 * Builds and fills a card for a petition to reissue a corporate card. The constructor inflates the
 * layout, requires every listed child view to exist and stores them in a
 * ReissueCorpCardPetitionBinding. bind writes the document's header, status, card details and
 * reissue reason into those views. The free-text reason description is shown only when the
 * AnotherReason flag is 1. The action button and the actions container are exposed through
 * ActionCardView.
 */
package app.documents.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.action.DateUtils;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.binding.ReissueCorpCardPetitionBinding;
import app.dalrelix.Localization;
import app.cards.ActionCardView;
import app.documents.holder.CorpCardViewHolder;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;

import com.valritix.mbcphone.structures.ReissueCorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

public final class ReissueCorpCardPetitionView implements ActionCardView {
    /**
     * Set only when every required child view was found, so any constructed instance has all bound
     * views available to bind.
     */
    public final ReissueCorpCardPetitionBinding binding;

    /**
     * Unlike CreditTermsView, this constructor leaves the existing children of viewGroup alone;
     * the layout is inflated with attachToRoot false and is not added to viewGroup here.
     */
    public ReissueCorpCardPetitionView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.reissue_corp_card_petition_view_layout, viewGroup, false);
        // Holds the ID of the view being looked up, so a missing one can be reported by name.
        int actions_container = ViewIds.actions_container;
        // Each lookup sets actions_container first and runs only if the previous view was found,
        // so the chain stops at the first missing view.
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(inflate, actions_container);
        if (linearLayout != null) {
            actions_container = ViewIds.cardAccount;
            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
            if (styledAppCompatTextView != null) {
                actions_container = ViewIds.cardType;
                StyledAppCompatTextView styledAppCompatTextView2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                if (styledAppCompatTextView2 != null) {
                    actions_container = ViewIds.date_and_number;
                    StyledAppCompatTextView styledAppCompatTextView3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                    if (styledAppCompatTextView3 != null) {
                        actions_container = ViewIds.divider;
                        StyledView styledView = (StyledView) ViewUtils.findChildViewById(inflate, actions_container);
                        if (styledView != null) {
                            actions_container = ViewIds.embossedName;
                            StyledAppCompatTextView styledAppCompatTextView4 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                            if (styledAppCompatTextView4 != null) {
                                actions_container = ViewIds.mainActionBtn;
                                View viewById = ViewUtils.findChildViewById(inflate, actions_container);
                                if (viewById != null) {
                                    // The main action button is wrapped in a ButtonHolder and
                                    // later unwrapped by getActionButton.
                                    ButtonHolder bind = new ButtonHolder(24, (StyledGradientButton) viewById);
                                    actions_container = ViewIds.reasonDescription;
                                    StyledAppCompatTextView styledAppCompatTextView5 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                    if (styledAppCompatTextView5 != null) {
                                        actions_container = ViewIds.reasonDescriptionLabel;
                                        StyledAppCompatTextView styledAppCompatTextView6 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                        if (styledAppCompatTextView6 != null) {
                                            actions_container = ViewIds.reissue_details;
                                            // The reissue_details container must exist for
                                            // construction to succeed, but it is not passed to the
                                            // binding.
                                            if (((LinearLayout) ViewUtils.findChildViewById(inflate, actions_container)) != null) {
                                                actions_container = ViewIds.reissue_details_header;
                                                StyledAppCompatTextView styledAppCompatTextView7 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                if (styledAppCompatTextView7 != null) {
                                                    actions_container = ViewIds.reissueReason;
                                                    StyledAppCompatTextView styledAppCompatTextView8 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                    if (styledAppCompatTextView8 != null) {
                                                        actions_container = ViewIds.status;
                                                        StyledAppCompatTextView styledAppCompatTextView9 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                        if (styledAppCompatTextView9 != null) {
                                                            actions_container = ViewIds.title;
                                                            StyledAppCompatTextView styledAppCompatTextView10 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                            if (styledAppCompatTextView10 != null) {
                                                                // Reached only when all required views were found;
                                                                // the return skips the exception below.
                                                                binding = new ReissueCorpCardPetitionBinding((ConstraintLayout) inflate, linearLayout, styledAppCompatTextView, styledAppCompatTextView2, styledAppCompatTextView3, styledView, styledAppCompatTextView4, bind, styledAppCompatTextView5, styledAppCompatTextView6, styledAppCompatTextView7, styledAppCompatTextView8, styledAppCompatTextView9, styledAppCompatTextView10);
                                                                return;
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
        // Thrown only after a failed lookup; the message names the ID still held in
        // actions_container, which is the first view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(actions_container)));
    }

    @Override
    public Button getActionButton() {
        // Unwraps the gradient button stored inside the binding's ButtonHolder.
        return (StyledGradientButton) ((ButtonHolder) binding.buttonHolder).button;
    }

    @Override
    public LinearLayout getActionsContainer() {
        return binding.actionsContainer;
    }

    /**
     * Writes the document's fields into the bound views; every Context used comes from the
     * binding's root view.
     */
    public void bind(ReissueCorpCardPetition reissueCorpCardPetition) {
        Context context = binding.getRootView().getContext();

        // The title is the full localized title for the document type "CorpCardReissue", not a
        // field of the petition.
        String title = DocumentUtils2.getDocTypeFullTitle(context, "CorpCardReissue");
        // Status text and colors come from ConversionStyles, with the name looked up under the
        // same document type key.
        String statusName = ConversionStyles.getStatusName("CorpCardReissue", reissueCorpCardPetition.status);
        int drawableTintColor = ConversionStyles.getStatusBackgroundColor(context, reissueCorpCardPetition.status);
        int textPrimaryColor = ConversionStyles.getStatusTextColor(context);
        // The template receives the document number first and the formatted document date second.
        String localizedFormat = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl, reissueCorpCardPetition.getStringValue("DocumentNumber"), DateUtils.formatDate(reissueCorpCardPetition.documentDate));
        String stringValue = reissueCorpCardPetition.getStringValue("Account");
        // The card line is built by CorpCardViewHolder from the card type name and the card
        // number.
        String cardTitle = CorpCardViewHolder.formatCardTitle(reissueCorpCardPetition.getStringValue("CardTypeName"), reissueCorpCardPetition.getStringValue("CardNumber"));

        String stringValue2 = reissueCorpCardPetition.getStringValue("CardEmbossedName");
        String stringValue3 = reissueCorpCardPetition.getStringValue("ReasonText");
        // Only an ID value of exactly 1 counts as "another reason"; any other value hides the
        // description.
        boolean anotherReason = reissueCorpCardPetition.getIdValue("AnotherReason") == 1;
        String stringValue4 = reissueCorpCardPetition.getStringValue("ReasonFullText");
        binding.title.setText(title);
        binding.status.setText(statusName);
        // Tints the existing background drawable of the status view rather than replacing it.
        DrawableTint.setTint(binding.status.getBackground(), drawableTintColor);
        binding.status.setTextColor(textPrimaryColor);
        binding.dateAndNumber.setText(localizedFormat);
        // The account string is shown exactly as stored, without masking or a lookup.
        binding.cardAccount.setText(stringValue);
        binding.cardType.setText(cardTitle);
        binding.embossedName.setText(stringValue2);
        binding.reissueReason.setText(stringValue3);
        // With another reason, the full reason text is shown and bind returns before the hiding
        // steps below.
        if (anotherReason) {
            binding.reasonDescription.setText(stringValue4);
            return;
        }
        // Nothing here sets these views visible again, so rebinding this view with
        // another reason after they were hidden leaves them hidden.
        binding.reasonDescriptionLabel.setVisibility(View.GONE);
        binding.reasonDescription.setVisibility(View.GONE);
    }
}
