/*
 * Builds and fills a card that shows a corporate card blocking petition. The constructor inflates
 * the layout, looks up each required child view and packs them into a CorpCardPetitionBinding, and
 * it throws if any of them is absent. showPetition then reads the petition's fields and writes
 * them into those bound views. The two ActionCardView getters hand out the actions container and
 * the main button from the same binding. showPetition relies on the binding built by the
 * constructor, and it only hides optional rows; it never shows them again.
 */
package app.documents.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.CorpCardPetitionBinding;
import app.dalrelix.Localization;
import app.documents.holder.CorpCardViewHolder;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.graphics.DrawableTint;
import app.cards.ActionCardView;

import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import widget.ButtonHolder;

/**
 * Implements ActionCardView so that code holding only that interface can reach this card's actions
 * container and main button without knowing its layout.
 */
public final class CorpCardPetitionView implements ActionCardView {
    /**
     * Holds every child view the layout must contain. It is assigned only after all lookups
     * succeed, and the constructor throws otherwise, so a built instance never has a partial
     * binding.
     */
    public final CorpCardPetitionBinding binding;

    public CorpCardPetitionView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the root gets layout params from parent but is not
        // added to it. Nothing here adds it to parent.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.block_corp_card_petition_view_layout, parent, false);
        // Each lookup stores its id in id before checking the result. When the chain stops at a
        // null view, id still names that missing view for the exception at the end.
        int id = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findView(root, id);
        if (actionsContainer != null) {
            id = ViewIds.block_details_header;
            StyledAppCompatTextView blockDetailsHeader = (StyledAppCompatTextView) ViewUtils.findView(root, id);
            if (blockDetailsHeader != null) {
                id = ViewIds.blocking_details;
                LinearLayout blockingDetails = (LinearLayout) ViewUtils.findView(root, id);
                if (blockingDetails != null) {
                    id = ViewIds.blockingReason;
                    StyledAppCompatTextView blockingReason = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                    if (blockingReason != null) {
                        id = ViewIds.blockingType;
                        StyledAppCompatTextView blockingType = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                        if (blockingType != null) {
                            id = ViewIds.cardAccount;
                            StyledAppCompatTextView cardAccount = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                            if (cardAccount != null) {
                                id = ViewIds.cardType;
                                StyledAppCompatTextView cardType = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                if (cardType != null) {
                                    id = ViewIds.date_and_number;
                                    StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                    if (dateAndNumber != null) {
                                        id = ViewIds.divider;
                                        StyledView divider = (StyledView) ViewUtils.findView(root, id);
                                        if (divider != null) {
                                            id = ViewIds.embossedName;
                                            StyledAppCompatTextView embossedName = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                            if (embossedName != null) {
                                                id = ViewIds.mainActionBtn;
                                                View maskedFieldTwo = ViewUtils.findView(root, id);
                                                if (maskedFieldTwo != null) {
                                                    // The main action view is wrapped with
                                                    // ButtonHolder.fromView instead of being cast like
                                                    // the text views, and getActionButton later unwraps
                                                    // it through the holder.
                                                    ButtonHolder mainActionButton = ButtonHolder.fromView(maskedFieldTwo);
                                                    id = ViewIds.period;
                                                    StyledAppCompatTextView period = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                    if (period != null) {
                                                        id = ViewIds.periodLabel;
                                                        StyledAppCompatTextView periodLabel = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                        if (periodLabel != null) {
                                                            id = ViewIds.reasonDescription;
                                                            StyledAppCompatTextView reasonDescription = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                            if (reasonDescription != null) {
                                                                id = ViewIds.reasonDescriptionLabel;
                                                                StyledAppCompatTextView reasonDescriptionLabel = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                if (reasonDescriptionLabel != null) {
                                                                    id = ViewIds.status;
                                                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                    if (status != null) {
                                                                        id = ViewIds.title;
                                                                        StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                        if (title != null) {
                                                                            // The root is cast to ConstraintLayout, so the
                                                                            // layout's top element must be one or this line
                                                                            // throws ClassCastException. The arguments must
                                                                            // follow the order of CorpCardPetitionBinding's
                                                                            // constructor parameters.
                                                                            this.binding = new CorpCardPetitionBinding((ConstraintLayout) root, actionsContainer,
                                                                                    blockDetailsHeader, blockingDetails,
                                                                                    blockingReason, blockingType,
                                                                                    cardAccount, cardType,
                                                                                    dateAndNumber, divider,
                                                                                    embossedName, mainActionButton,
                                                                                    period, periodLabel,
                                                                                    reasonDescription, reasonDescriptionLabel,
                                                                                    status, title
                                                                            );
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
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored id into its
        // resource name, so a missing period view reports the period id's name, and the throw
        // stops the constructor before binding is set.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getActionsContainer() {
        return binding.actionsContainer;
    }

    @Override
    public Button getActionButton() {
        // Unwraps the view held by the ButtonHolder and casts it to StyledGradientButton. If the
        // layout's mainActionBtn is some other view type, this cast throws ClassCastException.
        return (StyledGradientButton) ((ButtonHolder) binding.mainActionButton).view;
    }

    public void showPetition(BlockCorpCardPetition petition) {
        // The context comes from the bound root, which is the same context the layout was inflated
        // with. Localized strings and colors below resolve against it.
        Context context = ((ConstraintLayout) binding.root).getContext();
        // The title and the status label are both keyed on the document type string
        // "CorpCardBlock". The label also depends on petition.status, and that same status picks
        // the badge tint color below.
        String fullTitle = DocumentUtils2.getDocTypeFullTitle(context, "CorpCardBlock");
        String description = ConversionStyles.getDocTypeLabel("CorpCardBlock", petition.status);
        int statusColor = ConversionStyles.getStatusColor(context, petition.status);
        int textColor = ConversionStyles.getDefaultTextColor(context);
        String headline = Localization.getLocalizedFormat(context,
                StringIds.documentDateNumberTmpl,
                petition.getStringValue("DocumentNumber"),
                DateUtils.formatDate(petition.documentDate)
        );
        String account = petition.getStringValue("Account");
        String embossedTitle = CorpCardViewHolder.formatCardTitle(petition.getStringValue("CardTypeName"), petition.getStringValue("CardNumber"));
        String embossedName = petition.getStringValue("CardEmbossedName");
        // Only the exact string "1" marks a temporary block. A null, "" or "0" value falls to the
        // permanent case, which also drops the period rows further down.
        boolean isTemporary = "1".equals(petition.getStringValue("IsTemporaryBlocking"));
        String cardBlockType = Localization.getLocalizedString(context, isTemporary ? StringIds.blockingTypeTemporary : StringIds.blockingTypePermanent);
        // Stays null for permanent blocks. It is read only in the temporary branch below, so a
        // null value is never shown.
        String description2 = null;
        if (isTemporary) {
            // Both ends of the period are read as long values and passed through
            // DateUtils.formatDate, then placed into the from-to template in start, end order.
            description2 = Localization.getLocalizedFormat(context, StringIds.fromDateToDateTmpl,
                    DateUtils.formatDate(petition.getLongValue("StartBlockDate")),
                    DateUtils.formatDate(petition.getLongValue("EndBlockDate")));
        }
        String reason = petition.getStringValue("ReasonText");
        // The free-text reason description appears only when the AnotherReason id is exactly 1.
        // Any other value, including 0, hides it.
        boolean anotherReason = petition.getIdValue("AnotherReason") == 1;
        String fullReasonDescription = petition.getStringValue("ReasonFullText");

        StyledAppCompatTextView titleText = binding.title;
        titleText.setText(fullTitle);

        StyledAppCompatTextView statusText = binding.status;
        statusText.setText(description);
        // Tints the status text's existing background drawable instead of replacing it. The badge
        // shape comes from the layout and its color follows the petition status.
        DrawableTint.tint(statusText.getBackground(), statusColor);
        statusText.setTextColor(textColor);

        StyledAppCompatTextView dateAndNumber = binding.dateAndNumber;
        dateAndNumber.setText(headline);

        StyledAppCompatTextView cardAccount = binding.cardAccount;
        cardAccount.setText(account);

        StyledAppCompatTextView cardType = binding.cardType;
        cardType.setText(embossedTitle);

        StyledAppCompatTextView embossedNameText = binding.embossedName;
        embossedNameText.setText(embossedName);

        StyledAppCompatTextView blockingType = binding.blockingType;
        blockingType.setText(cardBlockType);

        StyledAppCompatTextView periodText = binding.period;
        // A temporary block fills the period with the from-to text. A permanent one sets both the
        // period label and value to GONE, and nothing in this class sets them back to VISIBLE.
        if (isTemporary) {
            periodText.setText(description2);
        } else {
            binding.periodLabel.setVisibility(View.GONE);
            periodText.setVisibility(View.GONE);
        }

        StyledAppCompatTextView blockingReason = binding.blockingReason;
        blockingReason.setText(reason);

        StyledAppCompatTextView reasonDescription = binding.reasonDescription;
        // The reason description and its label follow the same rule as the period rows. They are
        // hidden when anotherReason is false and are not made visible again by this class.
        if (anotherReason) {
            reasonDescription.setText(fullReasonDescription);
        } else {
            binding.reasonDescriptionLabel.setVisibility(View.GONE);
            reasonDescription.setVisibility(View.GONE);
        }
    }
}
