/*
 * Builds and fills a card for a currency-conversion document. The constructor inflates the card
 * layout, looks up each required child view, and fails fast with the name of the first one it
 * can't find. It then wraps the views in a binding and loads the localized rate template. bind
 * copies the document's fields into the binding's views and hides any group of views whose value
 * is absent. The bank-side result block is filled only when the document's status is one of the
 * REJECTED or COMPLETE status ids; otherwise that block is hidden. The constructor must run before
 * bind, since bind relies on the binding and the rate template it sets up.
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

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.banking.PartyType;
import app.binding.SettingsBinding;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.cards.ActionCardView;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;

/**
 * Card holder for one conversion document. It also exposes its action button and actions container
 * through the ActionCardView interface.
 */
public final class CurConversionViewHolder implements ActionCardView {
    /**
     * Localized format string that bind fills with four arguments in this order: debit rate,
     * source currency label, credit rate, destination currency label. The same template is used
     * for both the planned rate and the actual rate.
     */
    public final String rateTemplate;
    /**
     * Wraps the inflated root and its child views. Both final fields are set only on the
     * constructor's success path, so a constructed holder always has them.
     */
    public final SettingsBinding binding;

    /**
     * Inflates with attachToRoot false, so the caller decides when the view is added to parent.
     */
    public CurConversionViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(LayoutIds.cur_conversion_view_layout, parent, false);
        // Every required child view is looked up; the first missing one is reported below
        int id;
        // The labeled block runs the lookups in order. A miss breaks out with id still holding the
        // id that failed. Only the statements after the block use that id, and they run only after
        // a break.
        missingId:
        {
            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(inflate, id);
            if (actionsContainer == null) {
                break missingId;
            }
            id = ViewIds.actual_credit_amount;
            StyledAppCompatTextView actualCreditAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (actualCreditAmount == null) {
                break missingId;
            }
            id = ViewIds.actual_deal_rate;
            StyledAppCompatTextView actualDealRate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (actualDealRate == null) {
                break missingId;
            }
            id = ViewIds.actual_debit_amount;
            StyledAppCompatTextView actualDebitAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (actualDebitAmount == null) {
                break missingId;
            }
            id = ViewIds.bank_add_info;
            StyledAppCompatTextView bankAddInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (bankAddInfo == null) {
                break missingId;
            }
            id = ViewIds.bank_details;
            LinearLayout bankDetails = (LinearLayout) ViewUtils.findChildViewById(inflate, id);
            if (bankDetails == null) {
                break missingId;
            }
            id = ViewIds.bank_executor;
            StyledAppCompatTextView bankExecutor = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (bankExecutor == null) {
                break missingId;
            }
            id = ViewIds.branch_name;
            StyledAppCompatTextView branchName = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (branchName == null) {
                break missingId;
            }
            id = ViewIds.comment;
            StyledAppCompatTextView comment = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (comment == null) {
                break missingId;
            }
            id = ViewIds.credit_amount;
            StyledAppCompatTextView creditAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (creditAmount == null) {
                break missingId;
            }
            id = ViewIds.date_and_number;
            StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (dateAndNumber == null) {
                break missingId;
            }
            id = ViewIds.deal_rate;
            StyledAppCompatTextView dealRate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (dealRate == null) {
                break missingId;
            }
            id = ViewIds.deal_type;
            StyledAppCompatTextView dealType = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (dealType == null) {
                break missingId;
            }
            id = ViewIds.debit_amount;
            StyledAppCompatTextView debitAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (debitAmount == null) {
                break missingId;
            }
            id = ViewIds.divider;
            StyledView divider = (StyledView) ViewUtils.findChildViewById(inflate, id);
            if (divider == null) {
                break missingId;
            }
            id = ViewIds.exchange_details;
            LinearLayout exchangeDetails = (LinearLayout) ViewUtils.findChildViewById(inflate, id);
            if (exchangeDetails == null) {
                break missingId;
            }
            id = ViewIds.exchange_text;
            StyledAppCompatTextView exchangeText = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (exchangeText == null) {
                break missingId;
            }
            id = ViewIds.executor_data;
            StyledAppCompatTextView executorData = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (executorData == null) {
                break missingId;
            }
            id = ViewIds.label_actual_credit_amount;
            StyledAppCompatTextView labelActualCreditAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelActualCreditAmount == null) {
                break missingId;
            }
            id = ViewIds.label_actual_deal_rate;
            StyledAppCompatTextView labelActualDealRate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelActualDealRate == null) {
                break missingId;
            }
            id = ViewIds.label_actual_debit_amount;
            StyledAppCompatTextView labelActualDebitAmount = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelActualDebitAmount == null) {
                break missingId;
            }
            id = ViewIds.label_bank_add_info;
            StyledAppCompatTextView labelBankAddInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelBankAddInfo == null) {
                break missingId;
            }
            id = ViewIds.label_bank_executor;
            StyledAppCompatTextView labelBankExecutor = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelBankExecutor == null) {
                break missingId;
            }
            id = ViewIds.label_comment;
            StyledAppCompatTextView labelComment = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelComment == null) {
                break missingId;
            }
            id = ViewIds.label_deal_rate;
            StyledAppCompatTextView labelDealRate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelDealRate == null) {
                break missingId;
            }
            id = ViewIds.label_executor_data;
            StyledAppCompatTextView labelExecutorData = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelExecutorData == null) {
                break missingId;
            }
            id = ViewIds.label_processing_date;
            StyledAppCompatTextView labelProcessingDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelProcessingDate == null) {
                break missingId;
            }
            id = ViewIds.label_receiver_bank_bic;
            StyledAppCompatTextView labelReceiverBankBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelReceiverBankBic == null) {
                break missingId;
            }
            id = ViewIds.label_receiver_bank_name;
            StyledAppCompatTextView labelReceiverBankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (labelReceiverBankName == null) {
                break missingId;
            }
            id = ViewIds.mainActionBtn;
            View mainActionBtn = ViewUtils.findChildViewById(inflate, id);
            if (mainActionBtn == null) {
                break missingId;
            }
            // The cast happens only after the null check. ButtonHolder keeps the button, and
            // getActionButton later reads it back through binding.actionButton.view.
            StyledGradientButton mainActionButton = (StyledGradientButton) mainActionBtn;
            ButtonHolder actionButton = new ButtonHolder(24, mainActionButton);
            id = ViewIds.processing_date;
            StyledAppCompatTextView processingDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (processingDate == null) {
                break missingId;
            }
            id = ViewIds.receiver_bank_bic;
            StyledAppCompatTextView receiverBankBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (receiverBankBic == null) {
                break missingId;
            }
            id = ViewIds.receiver_bank_name;
            StyledAppCompatTextView receiverBankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (receiverBankName == null) {
                break missingId;
            }
            id = ViewIds.status;
            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
            if (status == null) {
                break missingId;
            }
            // The inflated view itself is the root, and it is cast to ConstraintLayout for the
            // binding.
            ConstraintLayout root = (ConstraintLayout) inflate;
            this.binding = new SettingsBinding(root, actionsContainer, actualCreditAmount, actualDealRate,
                    actualDebitAmount, bankAddInfo, bankDetails, bankExecutor, branchName,
                    comment, creditAmount, dateAndNumber, dealRate, dealType,
                    debitAmount, exchangeText, executorData, labelActualCreditAmount, labelActualDealRate,
                    labelActualDebitAmount, labelBankAddInfo, labelBankExecutor, labelComment, labelDealRate,
                    labelExecutorData, labelProcessingDate, labelReceiverBankBic, labelReceiverBankName, actionButton,
                    processingDate, receiverBankBic, receiverBankName, status);
            // The rate template is read once per holder, from the root's context, and reused on
            // every bind call.
            this.rateTemplate = Localization.getLocalizedString(root.getContext(), StringIds.curConversionRateTmpl);
            // The early return skips the throw below, so reaching the throw means some lookup
            // failed.
            return;
        }
        // getResourceName turns the numeric id of the failed lookup into its resource name, which
        // makes the exception message show which view is absent from the layout.
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Static helper that applies one visibility to all the given views: true gives GONE and false
     * gives VISIBLE. INVISIBLE is never used, so hidden views take no layout space. For example,
     * setViewsGone(false, a, b) makes both a and b visible again, which matters when the same
     * holder is bound again.
     */
    public static void setViewsGone(boolean gone, View... views) {
        for (View v : views) {
            v.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final Button getActionButton() {
        // Returns the view held by the ButtonHolder made in the constructor, cast back to its
        // styled button type.
        return (StyledGradientButton) binding.actionButton.view;
    }

    @Override
    public final LinearLayout getActionsContainer() {
        // The actions container the interface asks for is the binding's headerContainer.
        return binding.headerContainer;
    }

    /**
     * Fills every view from document. It can run again on the same holder, because each optional
     * group is set to visible or gone explicitly on every call rather than only hidden.
     */
    public final void bind(CurConversion document) {
        // If the ISO field for the debit currency is empty, the code is looked up through
        // CurrencyCodes from the separate currency id field. The credit side below follows the
        // same pattern with its own field names.
        String sourceCurrencyISO = document.getStringValue("CurrCodeISODebet");
        if( TextUtils.isEmpty(sourceCurrencyISO)) {
            String sourceCurrencyId = document.getStringValue("CurrCodeDebet");
            sourceCurrencyISO = CurrencyCodes.getInstance().getNumericCode(sourceCurrencyId);
        }
        String destinationCurrencyISO = document.getStringValue("CurrCodeISO");
        if( TextUtils.isEmpty(destinationCurrencyISO)) {
            String currencyId = document.getStringValue("DocSumCurrency");
            destinationCurrencyISO = CurrencyCodes.getInstance().getNumericCode(currencyId);
        }
        // The currency labels are used both in the exchange note text and as arguments to the rate
        // template.
        String sourceCurrencyInfo = AmountFormatter.getCurrencyLabel(sourceCurrencyISO);
        String destinationCurrencyInfo = AmountFormatter.getCurrencyLabel(destinationCurrencyISO);
        Context context = binding.root.getContext();
        // The full title of the document type is the first argument of the exchange note template,
        // before the two currency labels.
        String subTypeName = DocumentUtils2.getDocTypeFullTitle(context, "OnlineCurConv");
        String noteText = Localization.getLocalizedFormat(context, StringIds.curConversionExchangeTextTmpl, subTypeName, sourceCurrencyInfo, destinationCurrencyInfo);
        // The status name, the tint of the status view's background and its text color are all
        // derived from document.status.
        String titleText = ConversionStyles.getStatusName("OnlineCurConv", document.status);
        Double amountToDebit = document.parseAmount("AmountDebet");
        Double amountToCredit = document.parseAmount("DocSum");
        String determinedByTheBankText = Localization.getLocalizedString(context, StringIds.determinedByTheBank);
        binding.noteText.setText(noteText);
        binding.ninthActionText.setText(titleText);
        DrawableTint.setTint(binding.ninthActionText.getBackground(), ConversionStyles.getStatusColor(context, document.status));
        binding.ninthActionText.setTextColor(ConversionStyles.getStatusTextColor(context));
        // A null parsed amount means the field is absent, so the localized "determined by the
        // bank" text is shown in place of a number. The credit amount below does the same, but
        // formats through setTotalAmount.
        if (amountToDebit != null) {
            AmountFormatter.setAmount(binding.payeeText, amountToDebit, null, sourceCurrencyISO);
        } else {
            binding.payeeText.setText(determinedByTheBankText);
        }
        if (amountToCredit != null) {
            AmountFormatter.setTotalAmount(binding.balanceText, amountToCredit, null, destinationCurrencyISO);
        } else {
            binding.balanceText.setText(determinedByTheBankText);
        }
        // The document number and its formatted date are passed as the varargs array to the date
        // and number template.
        Object[] objectArr = {document.documentNumber, DateUtils.formatDate(document.documentDate)};
        String referenceText = Localization.getLocalizedFormat(binding.root.getContext(), StringIds.documentDateNumberTmpl, objectArr);
        String payerBankText = document.getStringValue("DebetBankName");
        String dealOptionText = document.getStringValue("DealTypeName");
        String receiverBankBICText = document.getStringValue("CreditBankBIC");
        String receiverBankNameText = document.getStringValue("CreditBankName");
        String addInfoText = document.getStringValue("AddInfo");
        Double rateDebet = document.parseAmount("RateDebit");
        Double rateCredit = document.parseAmount("RateCredit");
        String rateText = null;
        // The rate line is built only when both rates parse. If either is missing, rateText stays
        // null and its views are hidden at the first setViewsGone call below.
        if (rateDebet != null && rateCredit != null) {
            rateText = String.format(rateTemplate, rateDebet, sourceCurrencyInfo, rateCredit, destinationCurrencyInfo);
        }
        String senderOfficialsName = document.getStringValue("SenderOfficials");
        String senderOfficialsPhone = document.getStringValue("PhoneOfficials");
        // The comma separator is added only when both parts are non-empty. For example, "name" and
        // "phone" give "name, phone", an empty name with "phone" gives "phone", and two empty
        // parts give "", which hides the officials group.
        String senderOfficialsText = senderOfficialsName.concat(!senderOfficialsName.isEmpty() && !senderOfficialsPhone.isEmpty() ? ", " : "").concat(senderOfficialsPhone);
        String typeString = document.getStringValue("TransferType");
        // The transfer type string is parsed into a PartyType. Only PartyType.OTHER keeps the four
        // views in the second setViewsGone call below visible.
        PartyType partyType = DocumentUtils2.parseCurrency(typeString);

        binding.currencyText.setText(referenceText);
        binding.typeText.setText(payerBankText);
        binding.payerText.setText(dealOptionText);
        binding.referenceText.setText(rateText);
        binding.seventhActionText.setText(receiverBankBICText);
        binding.eighthActionText.setText(receiverBankNameText);
        binding.accountText.setText(addInfoText);
        binding.timeText.setText(senderOfficialsText);
        // Each call toggles a group of views together, so a label and its value appear or
        // disappear as one.
        setViewsGone(TextUtils.isEmpty(rateText), binding.firstActionText, binding.referenceText);
        setViewsGone(partyType != PartyType.OTHER, binding.fourthActionText, binding.seventhActionText, binding.fifthActionText, binding.eighthActionText);
        setViewsGone(TextUtils.isEmpty(addInfoText), binding.periodText, binding.accountText);
        setViewsGone(TextUtils.isEmpty(senderOfficialsText), binding.secondActionText, binding.timeText);
        int subTypeStatus = document.status;
        boolean isFinished = false;
        // The status id lists are fetched from the database manager on every bind. Either list may
        // be null, and the test below accepts that. The int status is autoboxed for the contains
        // checks.
        ArrayList rejectedStatus = MBSClient.instance.databaseManager.getStatusIds("OnlineCurConv", "REJECTED");
        ArrayList completeStatus = MBSClient.instance.databaseManager.getStatusIds("OnlineCurConv", "COMPLETE");
        if ((rejectedStatus != null && rejectedStatus.contains(subTypeStatus)) || (completeStatus != null && completeStatus.contains(subTypeStatus))) {
            isFinished = true;
        }
        // These locals are declared outside the branch but are assigned only for finished
        // documents.
        Long operationDate;
        Double actualAmountDebet, actualDocSum, actualRateDebet, actualRateCredit;
        String actualRateText, bankMessage, bankMessageAuthor;
        // The bank-side block is filled only for finished documents. For other documents the
        // bank details container is hidden.
        if (isFinished) {
            operationDate = document.getLongValue("OperationDate");
            actualAmountDebet = document.parseAmount("ActualAmountDebet");
            actualDocSum = document.parseAmount("ActualDocSum");
            actualRateDebet = document.parseAmount("ActualRateDebit");
            actualRateCredit = document.parseAmount("ActualRateCredit");
            actualRateText = null;
            if (actualRateDebet != null && actualRateCredit != null) {
                actualRateText = String.format(rateTemplate, actualRateDebet, sourceCurrencyInfo, actualRateCredit, destinationCurrencyInfo);
            }
            bankMessage = document.getStringValue("BankMessage");
            bankMessageAuthor = document.getStringValue("BankMessageAuthor");
            String operationDateText = DateUtils.formatDate(operationDate);
            binding.sixthActionText.setText(operationDateText);
            binding.subtitleText.setText(actualRateText);
            // When the actual sum is null, the view's text is not reset here. The view is hidden
            // by the setViewsGone call that tests actualDocSum, so stale text from an earlier bind
            // is not shown. The same holds for the actual debit amount.
            if (actualDocSum != null) {
                AmountFormatter.setAmount(binding.titleText, actualDocSum, null, destinationCurrencyISO);
            }
            if (actualAmountDebet != null) {
                AmountFormatter.setAmount(binding.amountText, actualAmountDebet, null, sourceCurrencyISO);
            }
            binding.dateText.setText(bankMessage);
            binding.statusText.setText(bankMessageAuthor);
            // Each value below hides its own group when it is absent. An operation date of null
            // hides both of its views.
            setViewsGone(operationDate == null, binding.thirdActionText, binding.sixthActionText);
            setViewsGone(TextUtils.isEmpty(actualRateText), binding.totalText, binding.subtitleText);
            setViewsGone(actualDocSum == null, binding.feeText, binding.titleText);
            setViewsGone(actualAmountDebet == null, binding.rateText, binding.amountText);
            setViewsGone(TextUtils.isEmpty(bankMessage), binding.countText, binding.dateText);
            setViewsGone(TextUtils.isEmpty(bankMessageAuthor), binding.limitText, binding.statusText);
            // The whole details container is hidden only when all six bank-side values are absent.
            // If, say, only the bank message is present, the container stays visible and every
            // other group inside it is gone.
            setViewsGone(operationDate == null && TextUtils.isEmpty(actualRateText) && actualDocSum == null && actualAmountDebet == null && TextUtils.isEmpty(bankMessage) && TextUtils.isEmpty(bankMessageAuthor), binding.detailsContainer);
        } else {
            // Documents that are not yet rejected or complete show no bank-side block at all.
            setViewsGone(true, binding.detailsContainer);
        }
    }
}
