/*
 * Shows a corporate card issue petition as a card. The constructor inflates the layout and gathers
 * the required child views into a CancellationRequestBinding. bindPetition then fills those views
 * from an IssueCorpCardPetition. The constructor must finish first, since bindPetition and both
 * ActionCardView accessors read the binding it sets. Lookups run in a fixed order, and the first
 * absent view aborts construction with its resource name. bindPetition derives every display
 * string from petition fields and shared helpers before writing any view, then applies them one
 * after another.
 */
package app.documents.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.CancellationRequestBinding;
import app.dialogs.ViewUtils;
import app.cards.ActionCardView;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;
import app.graphics.DrawableTint;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.dalrelix.Localization;

public final class CorpCardPetitionViewHolder implements ActionCardView {
    /**
     * Set only after all required children are found. Its mainActionBtn entry is a ButtonHolder
     * wrapping a found view, not a bare widget.
     */
    public final CancellationRequestBinding binding;

    public CorpCardPetitionViewHolder(ViewGroup parent) {
        // With attachToRoot false, the view is inflated with the parent's layout params but left
        // detached for the caller to add.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.issue_corp_card_petition_view_layout, parent, false);

        // Each required child is looked up in turn; the id of the first missing one is reported below
        int id = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
        if (actionsContainer != null) {
            id = ViewIds.cardAccount;
            StyledAppCompatTextView cardAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (cardAccount != null) {
                id = ViewIds.cardCurrency;
                StyledAppCompatTextView cardCurrency = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (cardCurrency != null) {
                    id = ViewIds.cardType;
                    StyledAppCompatTextView cardType = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (cardType != null) {
                        id = ViewIds.date_and_number;
                        StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (dateAndNumber != null) {
                            id = ViewIds.divider;
                            StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                            if (divider != null) {
                                id = ViewIds.embossedName;
                                StyledAppCompatTextView embossedName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (embossedName != null) {
                                    id = ViewIds.issue_details;
                                    LinearLayout issueDetails = (LinearLayout) ViewUtils.findChildViewById(view, id);
                                    if (issueDetails != null) {
                                        id = ViewIds.issue_details_header;
                                        StyledAppCompatTextView issueDetailsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (issueDetailsHeader != null) {
                                            id = ViewIds.mainActionBtn;
                                            // Fetched untyped and wrapped by ButtonHolder.bind
                                            // only after the null check. A missing button is
                                            // therefore reported through the same id-based message
                                            // as the other views.
                                            View mainActionBtnView = ViewUtils.findChildViewById(view, id);
                                            if (mainActionBtnView != null) {
                                                ButtonHolder mainActionBtn = ButtonHolder.bind(mainActionBtnView);
                                                id = ViewIds.ownerName;
                                                StyledAppCompatTextView ownerName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (ownerName != null) {
                                                    id = ViewIds.status;
                                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                    if (status != null) {
                                                        id = ViewIds.title;
                                                        StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                        if (title != null) {
                                                            // The root is cast to ConstraintLayout, so the
                                                            // layout's top element must be one. bindPetition
                                                            // relies on the same cast to obtain its Context.
                                                            binding = new CancellationRequestBinding((ConstraintLayout) view,
                                                                    actionsContainer, cardAccount, cardCurrency, cardType,
                                                                    dateAndNumber, divider, embossedName, issueDetails,
                                                                    issueDetailsHeader, mainActionBtn, ownerName, status, title);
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
        // Reached after the first null result. For example, with every view up to issue_details
        // present but issue_details_header absent, id is ViewIds.issue_details_header, and that
        // resource name is reported.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getActionsContainer() {
        // The view stored in the binding's actionsContainer field is cast to LinearLayout and must
        // be one.
        return (LinearLayout) binding.actionsContainer;
    }

    @Override
    public Button getActionButton() {
        // Returns the button held by the ButtonHolder, cast to StyledGradientButton. A different
        // button class there would throw ClassCastException.
        return (StyledGradientButton) ((ButtonHolder) binding.mainActionBtn).button;
    }

    /**
     * Call only on a constructed holder, from the thread that owns these views, as Android
     * requires for setText and similar calls. Every bound view is overwritten on each call, so
     * reusing the holder for another petition leaves no earlier text in these fields.
     */
    public void bindPetition(final IssueCorpCardPetition petition) {
        // The root view's Context drives the localized strings, the document title and the status
        // colours below.
        final Context context = ((ConstraintLayout) binding.root).getContext();

        // The title is fixed to the CorpCardNew document type whatever the petition holds. The
        // same key selects the status naming on the next line.
        final String title = DocumentUtils2.getDocTypeFullTitle(context, "CorpCardNew");
        final String status = ConversionStyles.getStatusName("CorpCardNew", petition.status);
        // The background colour follows the petition status, while the text colour is obtained
        // without reference to status.
        final int statusBackground = ConversionStyles.getStatusBackgroundColor(context, petition.status);
        final int statusColor = ConversionStyles.getStatusTextColor(context);
        // The number comes from the DocumentNumber field and the date from documentDate after
        // DateUtils formatting. Both are inserted into the localized date/number template.
        final String dateAndNumberStr = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl, petition.getFieldValue("DocumentNumber"),
                DateUtils.formatDate(petition.documentDate));
        final String payerAccount = petition.getFieldValue("Account");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank Account field shows
        // the localized account-not-selected text instead.
        final String payerAccountText = TextUtils.isEmpty(payerAccount) ?
                Localization.getLocalizedString(context, StringIds.accountNotSelected) : payerAccount;
        final String currency = petition.getFieldValue("CardCurrencyIsoCode");
        final String cardType = petition.getFieldValue("CardTypeName");
        final String cardHolderName = petition.getFieldValue("CardHolderName");
        final String cardHolderMiddleName = petition.getFieldValue("CardHolderMiddleName");
        // Holder name parts are passed to DocumentUtils2.joinNonEmpty in this order:
        // CardHolderSurname, then CardHolderName, then CardHolderMiddleName.
        final String cardHolder = DocumentUtils2.joinNonEmpty(petition.getFieldValue("CardHolderSurname"),
                cardHolderName, cardHolderMiddleName);
        final String cardEmbossedName = petition.getFieldValue("CardEmbossedName");

        ((StyledAppCompatTextView) binding.title).setText(title);
        binding.status.setText(status);
        // Colours the status view's current background drawable with the status colour instead of
        // setting a new background.
        DrawableTint.setTint(binding.status.getBackground(), statusBackground);
        binding.status.setTextColor(statusColor);
        binding.dateAndNumber.setText(dateAndNumberStr);
        binding.cardAccount.setText(payerAccountText);
        // Currency, card type and embossed name are shown as raw field values, with no fallback
        // when empty.
        binding.cardCurrency.setText(currency);
        binding.cardType.setText(cardType);
        binding.ownerName.setText(cardHolder);
        binding.embossedName.setText(cardEmbossedName);
    }
}
