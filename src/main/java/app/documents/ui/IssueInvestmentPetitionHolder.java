/*
 * Inflates the investment petition card and fills it from an IssueInvestmentPetition: a status
 * badge, a type title, a date and number line, a list of label and value rows, and the deposit
 * option flags. The constructor looks up and checks every required view and stores them in a
 * BottomMenuSettingsHolder. bind reads that holder and builds an ordered list of label and value
 * pairs whose content depends on whether the document type is MinBalance. It passes the list to
 * addRows, which inflates one row per pair. bind needs the holder to be fully constructed first.
 */
package app.documents.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.binding.BottomMenuSettingsHolder;
import widget.ButtonHolder;
import app.graphics.DrawableTint;
import app.cards.ActionCardView;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;

import static android.text.TextUtils.isEmpty;
import static android.util.Pair.create;
import static app.dalrelix.Localization.getLocalizedString;

public final class IssueInvestmentPetitionHolder implements ActionCardView {
    /**
     * Set once in the constructor from the views found there. bind and both accessors read its
     * fields, so those field names, not the view ids, are what the rest of this class depends on.
     */
    public final BottomMenuSettingsHolder binding;

    /**
     * Each view is looked up in turn, and a missing one stops the chain. The error then reports
     * the id that viewId holds at that moment.
     */
    public IssueInvestmentPetitionHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.issue_investment_petition_view_layout, parent, false);
        int viewId = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, viewId);
        if (actionsContainer != null) {
            viewId = ViewIds.date_and_number;
            StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
            if (dateAndNumber != null) {
                viewId = ViewIds.details_container;
                LinearLayout detailsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, viewId);
                if (detailsContainer != null) {
                    viewId = ViewIds.divider;
                    StyledView divider = (StyledView) ViewUtils.findChildViewById(rootView, viewId);
                    if (divider != null) {
                        viewId = ViewIds.mainActionBtn;
                        View mainActionButton = ViewUtils.findChildViewById(rootView, viewId);
                        if (mainActionButton != null) {
                            ButtonHolder mainActionButtonHolder = ButtonHolder.bind(mainActionButton);
                            viewId = ViewIds.optionsContainer;
                            LinearLayout optionsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, viewId);
                            if (optionsContainer != null) {
                                viewId = ViewIds.status;
                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                if (status != null) {
                                    viewId = ViewIds.title;
                                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                    if (title != null) {
                                        // The root must be a LinearLayout for this cast. The nine
                                        // arguments are passed by position, so their order has to
                                        // match the holder's constructor.
                                        this.binding = new BottomMenuSettingsHolder((LinearLayout) rootView,
                                                actionsContainer, dateAndNumber, detailsContainer, divider,
                                                mainActionButtonHolder, optionsContainer, status, title);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing title leaves viewId
        // equal to ViewIds.title, and the message names that id.
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final Button getActionButton() {
        // savedItems must hold the ButtonHolder, and its button must be a StyledGradientButton, or
        // the casts fail.
        return (StyledGradientButton) ((ButtonHolder) binding.savedItems).button;
    }

    @Override
    public final LinearLayout getActionsContainer() {
        return (LinearLayout) binding.displayItems;
    }

    /**
     * Fills the card in three steps: header texts, then detail rows chosen by document type, then
     * deposit options. Rows are appended to the details container, so binding the same holder
     * twice shows every row twice.
     */
    public final void bind(IssueInvestmentPetition model) {
        Context context = binding.getLayout().getContext();
        long state = model.status;
        // The status text depends on both the document type and the numeric status, while the
        // badge color uses only the status.
        String statusLocalized = ConversionStyles.getStatusText(model.getDocumentType(), state);
        int statusBackg = ConversionStyles.getStatusBackgroundColor(context, model.status);
        int statusTextColor = ConversionStyles.getStatusTextColor(context);
        String typeName = DocumentUtils2.getDocTypeFullTitle(context, model.getDocumentType());
        String docDateNum = DateUtils.formatDate(model.documentDate);
        // Joins the DocumentNumber string and the formatted document date through the
        // documentDateNumberTmpl template.
        String description = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
                model.getStringValue("DocumentNumber"), docDateNum);
        ((StyledAppCompatTextView) binding.login).setText(statusLocalized);
        // Tints the status view's existing background with the status color instead of replacing
        // it.
        DrawableTint.setTint(((StyledAppCompatTextView) binding.login).getBackground(), statusBackg);
        ((StyledAppCompatTextView) binding.login).setTextColor(statusTextColor);
        ((StyledAppCompatTextView) binding.menuItems).setText(typeName);
        ((StyledAppCompatTextView) binding.menuStorage).setText(description);

        // MinBalance documents show a single account row, while every other type lists the source,
        // refund and interest accounts. Both branches then add amount, rate, term, period,
        // periodicity and the optional contact and comment rows, in the same order, and list order
        // is display order.
        if ("MinBalance".equals(model.getDocumentType())) {
            LinearLayout parentView = (LinearLayout) binding.enabledItems;
            Context cx = binding.getLayout().getContext();
            ArrayList<Pair<String, String>> data = new ArrayList<>();
            // When AmountFormatter returns a name for the ISO code, the name replaces the code;
            // when it returns null, the raw code is shown after the amount.
            String currencyCodeISO = model.getStringValue("CurrCodeISO");
            String currencyName = AmountFormatter.getCurrencyName(currencyCodeISO);
            if (currencyName != null) {
                currencyCodeISO = currencyName;
            }
            // Reads shared client state: the branch row is added only when the account registry
            // holds more than one branch.
            boolean isManyBranchMultiCurr =
                    ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).branches.size() > 1;

            data.add(create(getLocalizedString(cx, StringIds.name), model.getStringValue("ProductName")));
            if (isManyBranchMultiCurr) {
                data.add(create(getLocalizedString(cx, StringIds.bankBranch), model.getStringValue("BranchName")));
            }
            data.add(create(getLocalizedString(cx, StringIds.account), model.getStringValue("Account")));

            // The amount text is the formatted amount, a space, then the currency name or code.
            String amountText = String.format("%s %s",
                    NumberFormatter.formatAmount(model.getAmount("Amount"), null, -1, -1), currencyCodeISO);
            data.add(create(getLocalizedString(cx, StringIds.amount), amountText));

            // Formats the rate with NumberFormatter.ROOT_LOCALE instead of the device default, to
            // two decimals plus a literal percent sign; a rate of 7.5 becomes 7.50 followed by %.
            String secondStr2 = String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", model.getInterestRate());
            data.add(create(getLocalizedString(cx, StringIds.rate), secondStr2));

            long paymentDateFrom = model.getLongValue("PlacementPeriodStartDate");
            // The end date may be null. It decides both the term fallback below and which period
            // template is used.
            Long paymentDateTo = model.getLongValue("PlacementPeriodEndDate");
            int placementPeriod = model.getIdValue("PlacementPeriod");
            // A non-zero PlacementPeriod always wins: a stored 30 is shown even if the dates are
            // further apart. Only when it is 0 and an end date exists is the term taken from
            // DateUtils.daysBetween, truncated to int. If the term is still 0, the posteRestante
            // string replaces the day count.
            if ((placementPeriod == 0) && paymentDateTo != null) {
                placementPeriod = (int) DateUtils.daysBetween(paymentDateFrom, paymentDateTo);
            }
            String toat = placementPeriod == 0 ? getLocalizedString(cx, StringIds.posteRestante) :
                    Localization.getLocalizedFormat(cx, StringIds.shortDaysCountTmpl, placementPeriod);
            UiUtils.addCaptionedPair(cx, StringIds.timeTerm, toat, data);
            // With no end date, only the start date is shown through fromDateTmpl; otherwise both
            // dates go into fromDateToDateTmpl.
            String period = paymentDateTo == null ?
                    Localization.getLocalizedFormat(cx, StringIds.fromDateTmpl, DateUtils.formatDate(Long.valueOf(paymentDateFrom))) :
                    Localization.getLocalizedFormat(cx, StringIds.fromDateToDateTmpl, DateUtils.formatDate(Long.valueOf(paymentDateFrom)), DateUtils.formatDate(paymentDateTo));
            UiUtils.addCaptionedPair(cx, StringIds.period, period, data);

            data.add(create(
                    getLocalizedString(cx, StringIds.interestPayment), model.getStringValue("PaymentPeriodicity")));

            String contactName = model.getStringValue("ContactPersonName");
            // The contact name, contact phone and comment rows are optional. TextUtils.isEmpty
            // skips each one when it is null or empty.
            if (!isEmpty(contactName)) {
                UiUtils.addCaptionedPair(cx, StringIds.nameOfPaymentExecutor, contactName, data);
            }

            String contactPhone = model.getStringValue("ContactPersonPhone");
            if (!isEmpty(contactPhone)) {
                UiUtils.addCaptionedPair(cx, StringIds.phoneOfPaymentExecutor, contactPhone, data);
            }

            String comment = model.getStringValue("Comment");
            if (!isEmpty(comment)) {
                UiUtils.addCaptionedPair(cx, StringIds.comment, comment, data);
            }

            addRows(parentView, data);
        } else {
            LinearLayout parentView = (LinearLayout) binding.enabledItems;
            Context cx = binding.getLayout().getContext();
            ArrayList<Pair<String, String>> data = new ArrayList<>();
            String currencyCodeISO = model.getStringValue("CurrCodeISO");
            String currencyName = AmountFormatter.getCurrencyName(currencyCodeISO);
            if (currencyName != null) {
                currencyCodeISO = currencyName;
            }
            // Only the exact string "1" counts as set; null or any other value counts as off. When
            // it is set, the interest account rows below are left out.
            boolean isCapitalization = "1".equals(model.getStringValue("Capitalization"));
            boolean isManyBranchMultiCurr =
                    ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).branches.size() > 1;

            data.add(create(getLocalizedString(cx, StringIds.name), model.getStringValue("ProductName")));
            if (isManyBranchMultiCurr) {
                data.add(create(getLocalizedString(cx, StringIds.bankBranch), model.getStringValue("BranchName")));
            }

            String debitAccount = model.getStringValue("Account");
            boolean isAnotherBank = "1".equals(model.getStringValue("SourceBankAnother"));
            // The source account falls back to the inAnotherBank text when it is flagged as
            // another bank or is empty. Unlike the refund and interest accounts, no BIC or bank
            // name rows follow it.
            if (isAnotherBank || isEmpty(debitAccount)) {
                debitAccount = getLocalizedString(cx, StringIds.inAnotherBank);
            }

            data.add(create(getLocalizedString(cx, StringIds.receiptFundsFromAccount), debitAccount));

            String refundAccount = model.getStringValue("RefundAccount");

            // Bank details are listed when the account is in another bank or not set
            isAnotherBank = "1".equals(model.getStringValue("RefundBankAnother")) || isEmpty(refundAccount);
            if (isAnotherBank) {
                refundAccount = getLocalizedString(cx, StringIds.inAnotherBank);
            }

            UiUtils.addCaptionedPair(cx, StringIds.refundDepositAmountToAccount, refundAccount, data);

            // The account row here reads the raw RefundAccount value again, because refundAccount
            // may by now hold the inAnotherBank text.
            if (isAnotherBank) {
                data.add(create(getLocalizedString(cx, StringIds.bic), model.getStringValue("RefundBankBIC")));
                data.add(create(getLocalizedString(cx, StringIds.bankName2), model.getStringValue("RefundBankName")));
                data.add(create(getLocalizedString(cx, StringIds.paymentAccount), model.getStringValue("RefundAccount")));
            }

            if (!isCapitalization) {
                String interestAccount = model.getStringValue("InterestAccount");
                // isAnotherBank is reused: its refund value is overwritten here, so the check
                // below refers only to the interest account.
                isAnotherBank = "1".equals(model.getStringValue("InterestBankAnother")) || isEmpty(interestAccount);
                if (isAnotherBank) {
                    interestAccount = getLocalizedString(cx, StringIds.inAnotherBank);
                }

                UiUtils.addCaptionedPair(cx, StringIds.interestPaymentToAccount, interestAccount, data);
                if (isAnotherBank) {
                    data.add(create(getLocalizedString(cx, StringIds.bic), model.getStringValue("InterestBankBIC")));
                    data.add(create(getLocalizedString(cx, StringIds.bankName2), model.getStringValue("InterestBankName")));
                    data.add(create(getLocalizedString(cx, StringIds.paymentAccount), model.getStringValue("InterestAccount")));
                }
            }

            String amountText = String.format("%s %s",
                    NumberFormatter.formatAmount(model.getAmount("Amount"), null, -1, -1), currencyCodeISO);
            // This branch labels the amount row with placementAmount, where the MinBalance branch
            // uses amount.
            data.add(create(getLocalizedString(cx, StringIds.placementAmount), amountText));

            String secondStr2 = String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", model.getInterestRate());
            data.add(create(getLocalizedString(cx, StringIds.rate), secondStr2));

            long paymentDateFrom = model.getLongValue("PlacementPeriodStartDate");
            Long paymentDateTo = model.getLongValue("PlacementPeriodEndDate");
            int placementPeriod = model.getIdValue("PlacementPeriod");
            if ((placementPeriod == 0) && paymentDateTo != null) {
                placementPeriod = (int) DateUtils.daysBetween(paymentDateFrom, paymentDateTo);
            }
            String toat = placementPeriod == 0 ? getLocalizedString(cx, StringIds.posteRestante) :
                    Localization.getLocalizedFormat(cx, StringIds.shortDaysCountTmpl, placementPeriod);
            UiUtils.addCaptionedPair(cx, StringIds.timeTerm, toat, data);
            String period = paymentDateTo == null ?
                    Localization.getLocalizedFormat(cx, StringIds.fromDateTmpl, DateUtils.formatDate(Long.valueOf(paymentDateFrom))) :
                    Localization.getLocalizedFormat(cx, StringIds.fromDateToDateTmpl, DateUtils.formatDate(Long.valueOf(paymentDateFrom)), DateUtils.formatDate(paymentDateTo));
            UiUtils.addCaptionedPair(cx, StringIds.period, period, data);

            data.add(create(
                    getLocalizedString(cx, StringIds.interestPayment), model.getStringValue("PaymentPeriodicity")));

            String contactName = model.getStringValue("ContactPersonName");
            if (!isEmpty(contactName)) {
                UiUtils.addCaptionedPair(cx, StringIds.nameOfPaymentExecutor, contactName, data);
            }

            String contactPhone = model.getStringValue("ContactPersonPhone");
            if (!isEmpty(contactPhone)) {
                UiUtils.addCaptionedPair(cx, StringIds.phoneOfPaymentExecutor, contactPhone, data);
            }

            String comment = model.getStringValue("Comment");
            if (!isEmpty(comment)) {
                UiUtils.addCaptionedPair(cx, StringIds.comment, comment, data);
            }

            addRows(parentView, data);
        }
        // binding.host receives the deposit options in both branches. Every flag is passed as the
        // model's raw string, and DepositOptionsBinder decides what each value means.
        LinearLayout parentView = (LinearLayout) binding.host;
        String documentType = model.getDocumentType();
        String replenishment = model.getStringValue("Replenishment");
        String partialWithdrawal = model.getStringValue("PartialWithdrawal");
        String capitalization = model.getStringValue("Capitalization");
        String earlyTermination = model.getStringValue("EarlyTermination");
        String prolongation = model.getStringValue("Prolongation");
        String autoprolongation = model.getStringValue("Autoprolongation");

        DepositOptionsBinder.showDepositOptions(parentView, documentType, replenishment, partialWithdrawal,
                capitalization, earlyTermination, prolongation, autoprolongation);
    }

    /**
     * Appends one label_value row per pair, in list order, with first as the label and second as
     * the value. Children already in parent are kept.
     */
    public final void addRows(LinearLayout parent, ArrayList<Pair<String, String>> values) {
        // An empty list inflates nothing and leaves parent unchanged.
        if (!values.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            for (Pair<String, String> item : values) {
                int resId = LayoutIds.label_value_view_layout;
                // The row is inflated against parent with attachToRoot false, so it gets parent's
                // layout params and is then added explicitly below.
                View itemView = inflater.inflate(resId, parent, false);
                TextView labelView = itemView.findViewById(ViewIds.label);
                TextView valueView = itemView.findViewById(ViewIds.value);
                labelView.setText(item.first);
                valueView.setText(item.second);
                parent.addView(itemView);
            }
        }
    }
}
