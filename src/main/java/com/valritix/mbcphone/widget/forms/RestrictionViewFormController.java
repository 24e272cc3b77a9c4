/*
 * Shows one account restriction, read-only, inside a dialog fragment. The host passes the fragment
 * to setContext, init reads the RestrictionItem from the fragment's arguments, and draw puts a
 * push-screen binding into the data container and copies each restriction field into it, with
 * dates and amounts formatted. The calls must come in that order: init casts the context that was
 * set earlier, and draw does nothing until init has found a restriction.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.banking.AccountRegistry;
import app.forms.FormContext;
import app.binding.PushScreenBinding;
import app.bank.response.TaggedHolder;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.documents.ui.ScreenComponent;
import app.dalrelix.Localization;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DateUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.RestrictionItem;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * Form showing the details of an account restriction.
 */
public class RestrictionViewFormController implements ScreenComponent {
    /**
     * Also the DialogFragment whose view and arguments are used; init and drawView cast it, so it
     * must be a DialogFragment and must be set before init.
     */
    private FormContext formContext;
    private RestrictionItem restriction;

    /**
     * Puts the push-screen layout in the data container, in place of any earlier copy, and fills
     * it from the restriction. Nothing is drawn while the fragment view is null.
     */
    private void drawView() {
        // A fragment whose view has not been created, or has already been destroyed, returns null
        // here, which is why the whole fill is guarded.
        View fragmentView = ((androidx.fragment.app.DialogFragment) formContext).getView();
        if (fragmentView != null) {
            ViewGroup dataView = (ViewGroup) fragmentView.findViewById(ViewIds.data);
            // The holder's payload is read as the push-screen binding whose child views are filled
            // below; the cast depends on this holder type.
            TaggedHolder holder = new TaggedHolder(11, dataView);
            PushScreenBinding binding = (PushScreenBinding) holder.payload;
            dataView.removeAllViews();
            dataView.addView(binding.getRoot());

            final RestrictionItem restriction = this.restriction;
            Context context = binding.getRoot().getContext();

            final String titleText = Localization.getLocalizedFormat(context, StringIds.restrictionTitleTmpl,
                    new Object[]{restriction.getStringField("RestrictionNumber")});

            // Each date is stored as a long and turned into display text by DateUtils; the
            // document date is then also wrapped in the localized date template.
            final String date = DateUtils.formatDate(restriction.getLongField("RestrictionDate"));
            final String dateText = Localization.getLocalizedFormat(context, StringIds.documentDateTmpl,
                    new Object[]{date});

            final String dateReceipt = DateUtils.formatDate(restriction.getLongField("RestrictionDateReceiptToBank"));
            // Only the exact string "1" marks a restriction on all funds; any other value, null
            // included, takes the amount branch below.
            final boolean allFunds = "1".equals(restriction.getStringField("RestrictionLimitAmountAllFunds"));
            final String installDate = DateUtils.formatDate(restriction.getLongField("RestrictionDateInstall"));
            final String dateEnd = DateUtils.formatDate(restriction.getLongField("RestrictionReleaseDate"));

            // The status follows the same rule: "1" shows the valid text, and every other value
            // shows the removed text.
            int statusId = "1".equals(restriction.getStringField("RestrictionActionStatus")) ? StringIds.restrictionValid : StringIds.restrictionRemoved;

            ((StyledAppCompatTextView) binding.title).setText(titleText);
            ((StyledAppCompatTextView) binding.documentDate).setText(dateText);
            ((StyledAppCompatTextView) binding.organizationName).setText(restriction.getStringField("RestrictionOrganizationName"));
            ((StyledAppCompatTextView) binding.restrictionType).setText(restriction.getStringField("RestrictionType"));
            ((StyledAppCompatTextView) binding.receiptDate).setText(dateReceipt);
            ((TextViewMasked) binding.account).setTextMasked(restriction.getStringField("RestrictionAccount"));

            if (allFunds) {
                ((StyledAppCompatTextView) binding.amount).setText(Localization.getLocalizedString(context, StringIds.allAccountFunds));
                ((StyledAppCompatTextView) binding.amountAccCurrency).setText(Localization.getLocalizedString(context, StringIds.allAccountFunds));
            } else {
                // The account-currency amount uses the ISO code of the currently selected account
                // from the registry, while the plain amount below uses the currency code stored on
                // the restriction, so the two can show different currencies.
                String accountIsoCode = AccountUtils.getAccountIsoCode(AccountUtils.getCurrentAccountId(),
                        (AccountRegistry) MBSClient.instance.notificationController.accountRegistry);
                double restrictionAmountAccCurrency = restriction.getDoubleField("RestrictionAmountAccCurrency");
                AmountFormatter.setAmountText((StyledAppCompatTextView) binding.amountAccCurrency, restrictionAmountAccCurrency, null, accountIsoCode);
                String isoCode = restriction.getStringField("RestrictionAccCurrCode");
                double amount = restriction.getDoubleField("RestrictionAmount");
                AmountFormatter.setAmountText((StyledAppCompatTextView) binding.amount, amount, null, isoCode);
            }

            ((StyledAppCompatTextView) binding.creditorName).setText(restriction.getStringField("RestrictionCreditorName"));
            ((StyledAppCompatTextView) binding.ground).setText(restriction.getStringField("RestrictionGround"));
            ((StyledAppCompatTextView) binding.installDate).setText(installDate);
            ((StyledAppCompatTextView) binding.releaseDate).setText(dateEnd);
            ((StyledAppCompatTextView) binding.cancellationDecisionNumber).setText(restriction.getStringField("RestrictionCancellationDecisionNumber"));
            ((StyledAppCompatTextView) binding.status).setText(Localization.getLocalizedString(context, statusId));
        }
    }

    @Override
    public void init(Bundle savedState) {
        // Same cast as in drawView; the restriction is the parcelable stored under the "DATA" key
        // of the fragment arguments.
        androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) formContext;
        restriction = fragment.getArguments().getParcelable("DATA");
    }

    @Override
    public void setContext(FormContext formContext) {
        this.formContext = formContext;
    }

    @Override
    public void draw() {
        // Covers an absent "DATA" argument and a draw that arrives before init.
        if (restriction != null) {
            drawView();
        }
    }

    /**
     * init reads the restriction from the fragment arguments, so there is no state of its own to
     * store here.
     */
    @Override
    public void saveState(Bundle state) {
    }
}
