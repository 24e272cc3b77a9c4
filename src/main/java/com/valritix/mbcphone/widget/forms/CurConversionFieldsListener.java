/*
 * Drives a currency conversion edit form by rewriting values in the adapter's shared field map and
 * refreshing the affected rows. It reacts to field edits, dictionary picks and deal-info replies.
 * setupForm must run first, because it loads the deal type that most handlers read. It then
 * configures accounts, amounts, transfer-to-another-bank fields, executor, comment, rate hint and
 * the action frame, in that order. Depending on the rate source, amount edits and account picks
 * either set a local FromDebit marker or send a deal-info request through
 * CurConversionEditFormController, guarded by parameter hashes kept in hidden fields. Replies
 * return through handleDealInfo or onRequestDealInfoFailed, which drop answers whose hash no
 * longer matches, fill in amounts and rates, and recompute the action frame.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.ExchangeRate;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.RatesFieldModel;

import app.ui.list.GroupedFieldsAdapter;
import app.banking.OperationType;
import app.banking.PartyType;
import app.banking.RateSource;
import app.banking.TransferDirection;
import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import documents.FormatConstants;
import app.valdalor.BaseFormField;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import app.dalrelix.Localization;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

import java.util.Map;

import util.ValueParser;

/**
 * Callbacks for date selection, clicks, document numbers and dismissed dictionaries are left
 * empty, so only dictionary, change, lost-focus and setup events have an effect here.
 */
public class CurConversionFieldsListener implements FormEventListener, FieldChangeListener, FieldsListener {

    /**
     * Source of both the field map and the context. The adapter is cast to FieldsAdapter for
     * getFieldMap and to GroupedFieldsAdapter for row updates. The context is cast to
     * AppCompatActivity and to ControllerHost, so all four casts must hold.
     */
    private RecyclerView recyclerView;
    /**
     * Its enabled state acts as the form's confirmation switch: setupActionsButton sets it from
     * the filled-in accounts and amounts, and requestDealInfoIfNeeded disables it while a
     * deal-info request is pending.
     */
    private View actionBarActionsFrame;
    /**
     * Null until setupForm or onDealTypeChange loads it; handlers that read rateType, bankRecordId
     * or the deal-type flags dereference it, so they assume setup has already run.
     */
    private ExchangeDealType dealType;

    /**
     * Visible receiver-account field used for transfers to another bank; onReceiverAccountChange
     * mirrors its value into AccountCredit.
     */
    private static final String RECEIVER_ACCOUNT_FIELD_NAME = "ReceiverAccount";
    /**
     * Dictionary-backed BIC field whose value holds the BIC and whose description holds the bank
     * name.
     */
    private static final String CREDIT_BIC_DICT_FIELD_NAME = "CreditBankBICDict";
    /**
     * Display field for the credit account; setupAccountField writes credit and
     * transfer-to-another-bank accounts into it, while the debit side uses AccountDebet directly.
     */
    private static final String CREDIT_ACCOUNT_DICT_FIELD_NAME = "AccountCreditDict";

    /**
     * Only stores references and reads nothing from the adapter, so the field list may still be
     * empty when the listener is built.
     */
    public CurConversionFieldsListener(RecyclerView recyclerView, View actionBarActionsFrame) {
        this.recyclerView = recyclerView;
        this.actionBarActionsFrame = actionBarActionsFrame;
    }

    /**
     * Always reports the controls as valid; whether the user can confirm is decided separately by
     * setupActionsButton.
     */
    @Override
    public boolean checkControls() {
        return true;
    }

    /**
     * No-op, like updateDocumentNumber, onClick, onSelectDate, onClearDate and
     * onDictionaryDismissed below.
     */
    @Override
    public void onCallDatePicker(View v) {

    }

    @Override
    public void updateDocumentNumber(String value) {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Builds the arguments for a dictionary call from the tapped field; the view must be a
     * BaseFormField or the cast throws ClassCastException.
     */
    @Override
    public void onCallDictionary(View view) {
        BaseFormField field = (BaseFormField) view;
        String dictionaryName = field.getFormField().dictionary;
        String fieldName = field.getFormField().name;

        // e_2.c receives the dictionary name and field name as key/value pairs, and the Bundle it
        // returns is extended below.
        Bundle arguments = e_2.c("DictionaryName", dictionaryName, "FieldName", fieldName);

        // Only the ExchangeAccounts dictionary gets deal-specific extras; any other dictionary
        // receives just the two names.
        if ("ExchangeAccounts".equals(dictionaryName)) {
            // The AccountDebet field asks for DEBIT accounts; any other calling field, such as
            // AccountCreditDict, asks for CREDIT accounts.
            OperationType dictAccountOperationType = "AccountDebet".equals(fieldName)
                    ? OperationType.DEBIT
                    : OperationType.CREDIT;

            Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
            // For a credit pick the debit account's ISO currency is read and sent as CURRENCY_CODE
            // when it is non-empty; for the debit pick it stays empty and the key is omitted.
            String currencyCode = !"AccountDebet".equals(fieldName)
                    ? fields.get("CurrCodeISODebet").value
                    : "";

            // Reads dealType, so this branch needs setupForm to have run first.
            arguments.putString("DEAL_TYPE_ID", dealType.bankRecordId);
            arguments.putSerializable("EXCHANGE_ACCOUNT_TYPE", dictAccountOperationType);
            if (!TextUtils.isEmpty(currencyCode)) {
                arguments.putString("CURRENCY_CODE", currencyCode);
            }
            // The transfer-to-another-bank flag is true only for a credit pick under a deal type
            // that allows external payment.
            arguments.putBoolean(
                    "SHOW_ITEM_TRANSFER_TO_ANOTHER_BANK",
                    dealType.isExternalPaymentAllowed && dictAccountOperationType == OperationType.CREDIT
            );
        }

        // The activity, arguments, this listener and the form field are handed to u0_2.G, so the
        // context must be an AppCompatActivity.
        u0_2.G((AppCompatActivity) recyclerView.getContext(), arguments, this, field.getFormField());
    }

    @Override
    public void onChange(View field) {
        // Forwards the field's onChange value together with this listener to u0_2.x; onLostFocus
        // below does the same with the field's onLostFocus value.
        u0_2.x(this, ((BaseFormField) field).getFormField().onChange);
    }

    @Override
    public void onLostFocus(View field) {
        u0_2.x(this, ((BaseFormField) field).getFormField().onLostFocus);
    }

    @Override
    public void onSelectDate(final Bundle bundle) {
    }

    @Override
    public void onClearDate(final Bundle bundle) {
    }

    @Override
    public void onDictionaryClosed(final Bundle bundle) {

        // Handles both a chosen dictionary item and free text; when DictionaryItemData is present,
        // the item path is taken.
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String fieldName = bundle.getString("FieldName");
        FormField field = fields.get(fieldName);

        if (bundle.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(bundle);
        } else if (bundle.containsKey("Text") && bundle.containsKey("FieldName")) {
            // Typed text replaces the value and clears the description, so a description left by
            // an earlier dictionary pick is not shown next to the typed value.
            field.value = bundle.getString("Text");
            field.description = "";
        }

        // The row is refreshed in either branch, and also when the bundle carried neither key.
        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.updateField(fields.get(fieldName));
    }

    @Override
    public void onDictionaryDismissed(Bundle bundle) {
    }

    @Override
    public void setupForm() {
        // DealTypeId is always read, but its value is used only when dealType is still null.
        String dealTypeId = ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("DealTypeId")).value;
        // An already loaded dealType is kept, so the type freshly looked up by onDealTypeChange
        // survives this call. Long polling on the controller is then switched on only for the
        // SMART_FX rate source.
        dealType = dealType != null
                ? dealType
                : DocumentUtils2.getOccDealType(dealTypeId);
        ((CurConversionEditFormController)((ControllerHost) recyclerView.getContext()).getController())
                .setIsLongPolling(dealType.rateType == RateSource.SMART_FX);

        // Accounts and amounts are set up before the rate hint and the action frame, because those
        // two read AccountDebet, AccountCredit and the amount fields.
        setupAccounts();
        setupAmounts();
        setupTransferToAnotherBankFields();
        setupExecutor();
        setupComment();

        // The hint is built from dealType, both account numbers and the transfer type, so it must
        // follow the account setup.
        setupRatesFieldHintIfNeeded();
        setupActionsButton();
    }

    /**
     * Switches to the deal type now held in DealTypeId: both accounts, the rates, executor and
     * comment are cleared before setupForm rebuilds the form for the new type.
     */
    public void onDealTypeChange() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        dealType = DocumentUtils2.getOccDealType(fields.get("DealTypeId").value);
        fields.get("DealTypeName").value = dealType.name;
        // Clears FromDebit so that no amount direction from the previous deal type is carried into
        // the new one.
        fields.get("FromDebit").value = "";

        // Debit is reset first, then credit; resetting the credit side also resets the transfer
        // type and its transfer-to-another-bank fields.
        resetAccount(true);
        resetAccount(false);
        resetRatesInfo();
        resetExecutor();
        resetComment();

        setupForm();
    }

    /**
     * The four amount handlers only pick the side: debit means AmountDebet, credit means DocSum.
     */
    public void onDebitAmountChange() {
        onAmountChange(true);
    }

    public void onDebitAmountLostFocus() {
        onAmountLostFocus(true);
    }

    public void onCreditAmountChange() {
        onAmountChange(false);
    }

    public void onCreditAmountLostFocus() {
        onAmountLostFocus(false);
    }

    /**
     * Applies the AddExecutor checkbox ("1" means checked) to both executor fields: unchecking
     * empties them, and they stay enabled only while it is checked.
     */
    public void onAddExecutorStateChange() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        boolean addExecutor = "1".equals(fields.get("AddExecutor").value);
        FormField senderOfficials = fields.get("SenderOfficials");
        FormField phoneOfficials = fields.get("PhoneOfficials");

        if (!addExecutor) {
            senderOfficials.value = "";
            phoneOfficials.value = "";
        }

        senderOfficials.enabled = addExecutor;
        phoneOfficials.enabled = addExecutor;

        // Groups are rebuilt first, then the two rows are refreshed one by one.
        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.rebuildGroups();
        groupedFieldsAdapter.updateField(senderOfficials);
        groupedFieldsAdapter.updateField(phoneOfficials);
    }

    /**
     * Same pattern as the executor handler, applied to the single AddInfo field driven by
     * AddComment.
     */
    public void onAddCommentStateChange() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        boolean addComment = "1".equals(fields.get("AddComment").value);

        FormField addInfo = fields.get("AddInfo");
        if (!addComment) {
            addInfo.value = "";
        }

        addInfo.enabled = addComment;

        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.rebuildGroups();
        groupedFieldsAdapter.updateField(addInfo);
    }

    /**
     * Copies the receiver account typed for a transfer to another bank into AccountCredit, which
     * setupActionsButton and isEnoughDataForDealInfoRequest read.
     */
    public void onReceiverAccountChange() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String receiverAccountValue = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;
        fields.get("AccountCredit").value = receiverAccountValue;
    }

    /**
     * With SMART_FX or RATE_FROM_DICTIONARY, the opposite amount is cleared and deal info is
     * requested without a dialog; for example, editing the debit amount clears DocSum and requests
     * FROM_DEBIT. With BANK_RATE nothing is requested: the opposite amount is cleared only when
     * two amounts are not allowed, FromDebit records the side, and the action frame is recomputed.
     */
    private void onAmountChange(boolean isDebit) {
        switch (dealType.rateType) {
            case SMART_FX:
            case RATE_FROM_DICTIONARY:
                TransferDirection dealInfoDirection = isDebit
                        ? TransferDirection.FROM_DEBIT
                        : TransferDirection.FROM_CREDIT;
                String fieldNameForClearing = !isDebit ? "AmountDebet" : "DocSum";
                clearAmountField(fieldNameForClearing);
                requestDealInfoIfNeeded(false, dealInfoDirection);
                break;
            case BANK_RATE:
                if (!dealType.areTwoAmountsAllowed) {
                    String fieldNameForClearing2 = !isDebit ? "AmountDebet" : "DocSum";
                    clearAmountField(fieldNameForClearing2);
                }
                fillFromDebitField(isDebit);
                setupActionsButton();
                break;
            default:
                break;
        }
    }

    private void onAmountLostFocus(boolean isDebit) {
        // Only RATE_FROM_DICTIONARY requests again on focus loss, this time with a progress
        // dialog; the hash checks stop it when onAmountChange already sent the same parameters and
        // its reply was handled.
        if (dealType.rateType != RateSource.RATE_FROM_DICTIONARY) return;

        TransferDirection dealInfoDirection = isDebit
                ? TransferDirection.FROM_DEBIT
                : TransferDirection.FROM_CREDIT;
        requestDealInfoIfNeeded(true, dealInfoDirection);
    }

    /**
     * Sends a deal-info request unless the hidden hash fields show it is redundant. Two hashes are
     * compared: one of the parameters including the direction, and one of the form data without a
     * direction, from buildDealParams(null).
     */
    private void requestDealInfoIfNeeded(boolean showProgressDialog, TransferDirection dealInfoDirection) {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String lastSentDealParamsHashValue = fields.get("LastSentDealParamsHash").value;
        String lastReceivedDealParamsHashValue = fields.get("LastReceivedDealParamsHash").value;

        ExchangeDealParams desiredParams = buildDealParams(dealInfoDirection);

        // Skip when exactly these parameters were sent and their reply or failure has already been
        // recorded as received.
        if ((String.valueOf(desiredParams.getHash()).equals(lastSentDealParamsHashValue))
                && (lastSentDealParamsHashValue.equals(lastReceivedDealParamsHashValue))) {
            return;
        }

        // Skip when the form data still hashes to the data the last handled reply was built from,
        // whatever direction is asked now.
        ExchangeDealParams desiredDealParams = buildDealParams(null);
        String lastReceivedDealDataHashValue = fields.get("LastReceivedDealDataHash").value;
        if (String.valueOf(desiredDealParams.getHash()).equals(lastReceivedDealDataHashValue)) {
            return;
        }

        // From here the action frame stays disabled until handleDealInfo or
        // onRequestDealInfoFailed recomputes it.
        actionBarActionsFrame.setEnabled(false);
        if (showProgressDialog) {
            DialogHelper.showDefaultDialog((AppCompatActivity) recyclerView.getContext());
        }

        // The same parameters were already sent and are still unanswered, so no second request
        // goes out and the pending one is left to be handled.
        if (String.valueOf(desiredParams.getHash()).equals(lastSentDealParamsHashValue)) {
            return;
        }
        // Before sending, the old direction and error code are cleared and the sent hash is
        // recorded, so replies to earlier parameters fail the hash check in handleDealInfo.
        fields.get("FromDebit").value = "";
        fields.get("CheckDataErrorCode").value = "";
        fields.get("LastSentDealParamsHash").value = String.valueOf(desiredParams.getHash());
        // The parameters' dealComment is stored as text in LastSentDealParamsHashForm.
        fields.get("LastSentDealParamsHashForm").value = String.valueOf(desiredParams.dealComment);

        ControllerHost controllerHost = (ControllerHost) recyclerView.getContext();
        CurConversionEditFormController curConversionEditFormController = (CurConversionEditFormController) controllerHost.getController();
        curConversionEditFormController.loadDealInfo(desiredParams);
    }

    /**
     * Collects the branch, deal type, both account ids and both amounts, passing null as
     * ValueParser's default for each amount. A null direction gives the direction-free hash used
     * for LastReceivedDealDataHash.
     */
    private ExchangeDealParams buildDealParams(TransferDirection transferDirection) {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String branchBankRecId = fields.get("BranchBankRecordID").value;
        String debitAccount = fields.get("DebitAccountId").value;
        String creditAccount = fields.get("CreditAccountId").value;
        Double amountDebet = ValueParser.parseDouble(fields.get("AmountDebet").value, null);
        Double docSum = ValueParser.parseDouble(fields.get("DocSum").value, null);

        return DocumentUtils2.createExchangeDealParams(
                branchBankRecId,
                dealType.bankRecordId,
                debitAccount,
                creditAccount,
                amountDebet,
                docSum,
                transferDirection,
                getCurrentTransferType()
        );
    }

    /**
     * Parses the TransferType field's text into a PartyType; dictionaryCallback writes that field
     * as the lowercased toString() of a PartyType.
     */
    private PartyType getCurrentTransferType() {
        return DocumentUtils2.parseCurrency(
                ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap()
                        .get("TransferType")).value
        );
    }

    /**
     * Applies a deal-info reply. A reply not from the form is accepted only when its parameter
     * hash equals LastSentDealParamsHash, and that hash is then marked as received. A reply from
     * the form is compared by its comment with LastReceivedDealParamsHashForm and is dropped when
     * that field is non-empty and equal.
     */
    public void handleDealInfo(ExchangeDealInfo dealInfo, boolean fromForm) {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        if (!fromForm) {
            String lastSentDealParamsHash = fields.get("LastSentDealParamsHash").value;
            String dealInfoDealParamsHash = String.valueOf(dealInfo.params.getHash());
            if (!dealInfoDealParamsHash.equals(lastSentDealParamsHash)) {
                return;
            } else
                fields.get("LastReceivedDealParamsHash").value = dealInfoDealParamsHash;
        } else {
            String lastSentDealParamsHash = fields.get("LastReceivedDealParamsHashForm").value;
            String dealInfoDealParamsHash = String.valueOf(dealInfo.comment);
            if ((lastSentDealParamsHash.isEmpty() || !dealInfoDealParamsHash.equals(lastSentDealParamsHash))) {
                fields.get("LastReceivedDealParamsHashForm").value = dealInfoDealParamsHash;
            } else {
                return;
            }
        }

        // The reply's direction decides which amount to fill: FROM_CREDIT fills AmountDebet from
        // amount, FROM_DEBIT fills DocSum from sellAmount, and no direction fills both.
        TransferDirection dealInfoDirection = dealInfo.params.dealRateInfo;
        Double amountDebet = dealInfo.amount;
        Double docSum = dealInfo.sellAmount;

        // Let's assign the relevant values to the corresponding fields:
        //	- dealInfo.amountDebet;
        //  - dealInfo.docSum.
        FormField fieldToUpdate1 = fields.get("AmountDebet");
        FormField fieldToUpdate2 = fields.get("DocSum");
        if (dealInfoDirection != null) {
            fieldToUpdate1 = dealInfoDirection == TransferDirection.FROM_CREDIT
                    ? fields.get("AmountDebet") : fields.get("DocSum");
            // A null amount is written as null, not as an empty string, and only the one computed
            // row is refreshed.
            fieldToUpdate1.value = (dealInfoDirection == TransferDirection.FROM_CREDIT
                    ? amountDebet : docSum) != null
                    ? (dealInfoDirection == TransferDirection.FROM_CREDIT
                    ? amountDebet : docSum).toString() : null;
            fieldToUpdate1.changed = true;
            GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
            groupedFieldsAdapter.updateField(fieldToUpdate1);
        } else {
            fieldToUpdate1.value = amountDebet != null ? amountDebet.toString() : null;
            fieldToUpdate2.value = docSum != null ? docSum.toString() : null;
            fieldToUpdate1.changed = true;
            fieldToUpdate2.changed = true;
            GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
            groupedFieldsAdapter.updateField(fieldToUpdate1);
            groupedFieldsAdapter.updateField(fieldToUpdate2);
        }

        //	dealInfo.rate.
        if (dealType.rateType == RateSource.SMART_FX && dealInfo.rate != null) {
            // SMART_FX rate details are copied into hidden fields only when the reply carries a
            // rate.
            fields.get("RateSource").value = dealInfo.rate.rateSource;
            fields.get("Instrument").value = dealInfo.rate.instrument;
            fields.get("Tenor").value = dealInfo.rate.tenor;
            fields.get("CurrFirst").value = dealInfo.rate.currencyFirst;
            fields.get("CurrSecond").value = dealInfo.rate.currencySecond;
            fields.get("CreatedInMobileApp").value = dealInfo.rate.createdInMobileApp;
            fields.get("ExchangeType").value = dealInfo.rate.exchangeType;
        }

        FormField fromDebitField = fields.get("FromDebit");
        // FromDebit stores the direction's ordinal as text, or empty when there is no direction;
        // the BANK_RATE path writes "1" or "0" into the same field.
        fromDebitField.value = dealInfoDirection != null
                ? String.valueOf(dealInfoDirection.ordinal())
                : "";

        FormField checkDataErrorCodeField = fields.get("CheckDataErrorCode");
        // The reply's currency value is stored as it is in CheckDataErrorCode.
        checkDataErrorCodeField.value = dealInfo.currency;

        //    -dealInfo.rate.rateDebit;
        //	- dealInfo.rate.rateCredit.
        ExchangeRate exchangeRate = dealInfo.rate;
        // A reply without a rate leaves both rate fields null.
        Double rateDebitField = exchangeRate != null ? exchangeRate.rateDebit : null;
        Double rateCreditField = exchangeRate != null ? exchangeRate.rateCredit : null;
        fields.get("RateDebit").value = rateDebitField != null ? rateDebitField.toString() : null;
        fields.get("RateCredit").value = rateCreditField != null ? rateCreditField.toString() : null;

        //	Update the "Exchange Rate" section as follows:

        boolean amountsFilledOut =
                (dealInfoDirection == null && amountDebet != null && docSum != null)
                        || (dealInfoDirection == TransferDirection.FROM_CREDIT && amountDebet != null)
                        || (dealInfoDirection == TransferDirection.FROM_DEBIT && docSum != null);
        // Amounts count as filled when the side the reply computed has a value. For example, a
        // FROM_CREDIT reply with amount present passes even if sellAmount is null, while a reply
        // without a direction needs both amounts.
        boolean ratesFilledOut = rateDebitField != null && rateCreditField != null;
        RatesFieldModel ratesField = (RatesFieldModel) fields.get("Rates");
        ratesField.rates = dealInfo.rates;
        // With amounts and both rates present, the description shows the deal number, or empty
        // when there is none; otherwise it shows dealId.
        ratesField.description = (amountsFilledOut && ratesFilledOut)
                ? (dealInfo.dealNumber != null ? dealInfo.dealNumber : "")
                : dealInfo.dealId;
        // The orangeYellow highlight is used only when a deal number is present.
        if (amountsFilledOut && ratesFilledOut) {
            ratesField.hintColor = ThemeUtils.getTextColor(
                    recyclerView.getContext(),
                    dealInfo.dealNumber != null ? ColorIds.orangeYellow : ColorIds.text_color
            );
        }
        // Fills in the fallback hint only if the reply left both the rates list and the
        // description empty.
        setupRatesFieldHintIfNeeded();

        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.updateField(ratesField);
        // hintColor goes back to the default right after the update call, so the highlight is not
        // kept on the model for later updates.
        ratesField.hintColor = ThemeUtils.getTextColor(recyclerView.getContext(), ColorIds.text_color);

        // Records the direction-free hash of the form data this reply matched;
        // requestDealInfoIfNeeded skips new requests while the form still hashes to this value.
        ExchangeDealParams params = buildDealParams(null);
        String lastReceivedDealDataHashForm = String.valueOf(params.getHash());
        fields.get("LastReceivedDealDataHash").value = lastReceivedDealDataHashForm;

        // Recomputes the action frame that requestDealInfoIfNeeded disabled and dismisses the
        // dialog it may have shown.
        setupActionsButton();
        DialogHelper.dismissMessageDialog((AppCompatActivity) recyclerView.getContext());
    }

    /**
     * A null or outdated parameter set is ignored, so a late failure cannot undo a newer request.
     */
    public void onRequestDealInfoFailed(ExchangeDealParams desiredParams) {
        if (desiredParams == null) return;

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String lastSentDealParamsHashValue = fields.get("LastSentDealParamsHash").value;
        String desiredParamsHashValue = String.valueOf(desiredParams.getHash());
        if (!desiredParamsHashValue.equals(lastSentDealParamsHashValue)) {
            return;
        }
        // Marking the parameters as received stops an immediate resend of the same request, and
        // clearing the data hash keeps the second skip check from matching.
        fields.get("LastReceivedDealParamsHash").value = desiredParamsHashValue;
        fields.get("LastReceivedDealDataHash").value = null;
        setupRatesFieldHintIfNeeded();

        // A full list refresh is used here instead of single-row updates.
        recyclerView.getAdapter().notifyDataSetChanged();

        setupActionsButton();
        DialogHelper.dismissMessageDialog((AppCompatActivity) recyclerView.getContext());

    }

    /**
     * Empties one amount field and flags it as changed before redrawing its row.
     */
    private void clearAmountField(String fieldName) {
        FormField fieldToUpdate = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(fieldName);
        fieldToUpdate.value = "";
        fieldToUpdate.changed = true;
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fieldToUpdate);
    }

    /**
     * Records which amount was entered last for BANK_RATE deals: "1" for the debit amount, "0" for
     * the credit amount.
     */
    private void fillFromDebitField(boolean isDebit) {
        FormField fieldToUpdate = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("FromDebit");
        fieldToUpdate.value = isDebit ? "1" : "0";
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fieldToUpdate);
    }

    /**
     * Writes the rate-section hint only when the rates field shows neither rates nor a
     * description, so an existing deal number, dealId or SmartFX hint is kept.
     */
    private void setupRatesFieldHintIfNeeded() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        RatesFieldModel ratesField = (RatesFieldModel) fields.get("Rates");

        boolean setRatesCaptionNeeded = (ratesField.rates == null || ratesField.rates.isEmpty())
                && TextUtils.isEmpty(ratesField.description);

        if (!setRatesCaptionNeeded) {
            return;
        }

        String accountDebet = fields.get("AccountDebet").value;
        String accountCredit = fields.get("AccountCredit").value;
        ratesField.description = DocumentUtils2.getExchangeRateHint(
                dealType, accountDebet, accountCredit, getCurrentTransferType()
        );
    }

    /**
     * Clears both rates and the rates list and empties the description, which lets
     * setupRatesFieldHintIfNeeded put the default hint back.
     */
    private void resetRatesInfo() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        FormField rateDebetField = fields.get("RateDebit");
        rateDebetField.value = "";

        FormField rateCreditField = fields.get("RateCredit");
        rateCreditField.value = "";

        RatesFieldModel ratesField = (RatesFieldModel) fields.get("Rates");
        ratesField.rates = null;
        ratesField.description = "";

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(ratesField);
    }

    /**
     * With TransferType emptied, onTransferTypeChanged clears the transfer-to-another-bank fields
     * and sets them up again from the empty type.
     */
    private void resetTransferType() {
        FormField transferTypeField = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("TransferType");
        transferTypeField.value = "";

        onTransferTypeChanged();
    }

    /**
     * Unchecks AddExecutor and applies it, which empties and disables both executor fields.
     */
    private void resetExecutor() {
        ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("AddExecutor")).value = "0";

        onAddExecutorStateChange();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Unchecks AddComment and applies it, which empties and disables AddInfo.
     */
    private void resetComment() {
        ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get("AddComment")).value = "0";

        onAddCommentStateChange();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The frame is enabled when a debit account is set, a credit account is set or the transfer
     * type is OTHER, and at least one amount is entered. For example, debit set, AccountCredit
     * empty, type OTHER and DocSum entered gives true; the same with type OUR gives false.
     */
    private void setupActionsButton() {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String accountDebet = fields.get("AccountDebet").value;
        String accountCredit = fields.get("AccountCredit").value;
        String amountDebet = fields.get("AmountDebet").value;
        String docSum = fields.get("DocSum").value;

        boolean enableConfirmationButton = !TextUtils.isEmpty(accountDebet)
                && (!TextUtils.isEmpty(accountCredit)
                || getCurrentTransferType() == PartyType.OTHER)
                && (!TextUtils.isEmpty(amountDebet) || !TextUtils.isEmpty(docSum));
        actionBarActionsFrame.setEnabled(enableConfirmationButton);
    }

    /**
     * Clears one side's account data through getDocFieldName; the debit side also clears the
     * branch, and the credit side also resets the transfer type.
     */
    private void resetAccount(boolean isDebit) {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        String bankRecordIdField = getDocFieldName("BankRecordID", isDebit);
        FormField bankRecordIDField = fields.get(bankRecordIdField);
        bankRecordIDField.value = "";

        String accountNumberField = getDocFieldName("AccountNumber", isDebit);
        FormField accountNumberFormField = fields.get(accountNumberField);
        accountNumberFormField.value = "";

        String currCodeISOField = getDocFieldName("CurrCodeISO", isDebit);
        FormField currCodeISOFormField = fields.get(currCodeISOField);
        currCodeISOFormField.value = "";

        String currCodeField = getDocFieldName("CurrCode", isDebit);
        FormField currCodeFormField = fields.get(currCodeField);
        currCodeFormField.value = "";

        String bicField = getDocFieldName("BIC", isDebit);
        FormField bicFormField = fields.get(bicField);
        bicFormField.value = "";

        if (isDebit) {
            FormField branchBankRecordIDField = fields.get("BranchBankRecordID");
            branchBankRecordIDField.value = "";
        }

        // The side's amount and bank name are cleared too: AmountDebet and DebetBankName for
        // debit, DocSum and CreditBankName for credit.
        String bankNameField = isDebit ? "DebetBankName" : "CreditBankName";

        String amountOrDocSumField = isDebit ? "AmountDebet" : "DocSum";
        FormField fieldToReset = fields.get(amountOrDocSumField);
        fieldToReset.value = "";

        FormField nameField = fields.get(bankNameField);
        nameField.value = "";

        // The transfer type is reset before setupAccountField, so the credit field is redrawn with
        // the operation type derived from the cleared value.
        if (!isDebit) {
            resetTransferType();
        }

        setupAccountField(isDebit);

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupAccounts() {
        // Refreshes the debit display field first, then the credit one.
        setupAccountField(true);
        setupAccountField(false);
    }

    /**
     * Derives the side's operation type and looks up its account to show the available balance. A
     * credit side with transfer type OTHER becomes TRANSFER_TO_ANOTHER_BANK and is looked up even
     * with an empty BankRecordID; any other side with an empty id gets no lookup.
     */
    private void setupAccountField(boolean isDebit) {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        FormField formField = fields.get(getDocFieldName("BankRecordID", isDebit));
        String objectValue = formField.value;
        ExchangeAccount account = null;
        OperationType accountOperationType = isDebit
                ? OperationType.DEBIT
                : (getCurrentTransferType() == PartyType.OTHER
                ? OperationType.TRANSFER_TO_ANOTHER_BANK
                : OperationType.CREDIT);

        if (!TextUtils.isEmpty(objectValue) || accountOperationType == OperationType.TRANSFER_TO_ANOTHER_BANK) {
            account = DocumentUtils2.getExchangeAccount(
                    objectValue,
                    "BankRecordID",
                    dealType.bankRecordId,
                    accountOperationType
            );
        }

        // Without an account a null balance is passed, which is shown as
        // FormatConstants.ROOT_LOCALE_PLACEHOLDER whenever the balance is displayed.
        setupAccountField(accountOperationType, account != null ? account.availableRest : null);
    }

    /**
     * Both amount fields are always enabled, but they are visible and required only once the
     * accounts are filled, by the same rule as setupActionsButton.
     */
    private void setupAmounts() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String accountDebet = fields.get("AccountDebet").value;
        String accountCredit = fields.get("AccountCredit").value;
        String currCodeIsoDebet = fields.get("CurrCodeISODebet").value;
        String currCodeIso = fields.get("CurrCodeISO").value;

        boolean accountsFilled = !TextUtils.isEmpty(accountDebet)
                && (!TextUtils.isEmpty(accountCredit)
                || getCurrentTransferType() == PartyType.OTHER);

        FormField amountDebetField = fields.get("AmountDebet");
        amountDebetField.enabled = true;
        amountDebetField.required = accountsFilled;
        amountDebetField.visible = accountsFilled;

        FormField docSumField = fields.get("DocSum");
        docSumField.enabled = true;
        docSumField.required = accountsFilled;
        docSumField.visible = accountsFilled;

        // Each amount is formatted for its own currency, AmountDebet with the debit ISO code and
        // DocSum with the credit one, or set to empty while hidden.
        fields.get("AmountDebet").formattedValue = accountsFilled
                ? AmountFormatter.format(currCodeIsoDebet)
                : "";
        fields.get("DocSum").formattedValue = accountsFilled
                ? AmountFormatter.format(currCodeIso)
                : "";

        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.rebuildGroups();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * AddComment is enabled only when dealType.isCommentRequired is true, and starts checked only
     * if AddInfo already has text; onAddCommentStateChange then applies that state to AddInfo.
     */
    private void setupComment() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField addCommentField = fields.get("AddComment");
        String addInfo = fields.get("AddInfo").value;

        boolean commentAllowed = dealType.isCommentRequired;
        boolean addComment = commentAllowed && !TextUtils.isEmpty(addInfo);

        addCommentField.enabled = commentAllowed;
        addCommentField.value = addComment ? "1" : "0";
        onAddCommentStateChange();

        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.rebuildGroups();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * AddExecutor is enabled by isExecutorRequired, and starts checked when either executor field
     * already has text.
     */
    private void setupExecutor() {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField addExecutorField = fields.get("AddExecutor");
        String senderOfficials = fields.get("SenderOfficials").value;
        String phoneOfficials = fields.get("PhoneOfficials").value;

        boolean executorAllowed = dealType.isExecutorRequired;
        boolean addExecutor = executorAllowed
                && (!TextUtils.isEmpty(senderOfficials) || !TextUtils.isEmpty(phoneOfficials));

        addExecutorField.enabled = executorAllowed;
        addExecutorField.value = addExecutor ? "1" : "0";
        onAddExecutorStateChange();

        GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
        groupedFieldsAdapter.rebuildGroups();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Writes the account number, label, balance and currency onto one side's display field. Only
     * DEBIT targets AccountDebet; CREDIT and TRANSFER_TO_ANOTHER_BANK both target the credit
     * dictionary field and read the credit document fields.
     */
    private void setupAccountField(OperationType accountOperationType, Double availableRest) {

        boolean isDebit = accountOperationType == OperationType.DEBIT;

        String dictionaryFieldName = isDebit ? "AccountDebet" : CREDIT_ACCOUNT_DICT_FIELD_NAME;
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        AccountFormField accountField = (AccountFormField) fields.get(dictionaryFieldName);

        // A transfer to another bank is labelled as such next to the account value
        Context context = recyclerView.getContext();
        String accountLabel = accountOperationType == OperationType.TRANSFER_TO_ANOTHER_BANK
                ? Localization.getLocalizedString(context, StringIds.transferToAnotherBank)
                : "";

        String accountNumber = ((FormField) fields.get(
                getDocFieldName("AccountNumber", isDebit))).value;
        String currCodeISO = ((FormField) fields.get(
                getDocFieldName("CurrCodeISO", isDebit))).value;
        // The balance and currency appear only when u0_2.y() returns true and an account number is
        // set; otherwise both are empty strings.
        boolean showAccountBalance = u0_2.y()
                && !TextUtils.isEmpty(accountNumber);

        accountField.value = accountNumber;
        accountField.accountDescription = accountLabel;
        accountField.accountRest = showAccountBalance
                ? availableRest != null ? availableRest.toString(): FormatConstants.ROOT_LOCALE_PLACEHOLDER
                : "";
        accountField.currencyCode = showAccountBalance ? currCodeISO : "";
    }

    /**
     * Maps a logical key and side to a document field name. For example, ("CurrCode", false) gives
     * "DocSumCurrency" and ("CurrCodeISO", false) gives "CurrCodeISO"; an unknown key returns "".
     */
    private String getDocFieldName(String key, boolean isDebet) {
        switch (key) {
            case "BankRecordID":
                return isDebet ? "DebitAccountId" : "CreditAccountId";
            case "AccountNumber":
                return isDebet ? "AccountDebet" : "AccountCredit";
            case "CurrCodeISO":
                return isDebet
                        ? "CurrCodeISODebet"
                        : "CurrCodeISO";
            case "CurrCode":
                return isDebet ? "CurrCodeDebet" : "DocSumCurrency";
            case "BIC":
                return isDebet ? "DebetBankBIC" : "CreditBankBIC";
        }
        return "";
    }

    /**
     * Any chosen item first sets the rates to the SmartFX hint and clears the controller's form
     * hash and both amounts; only then is the item applied.
     */
    private void onDictionaryItemChosen(Bundle args) {
        resetRatesInfoHint();
        ((CurConversionEditFormController) ((ControllerHost) recyclerView.getContext()).getController()).clearHashForm();

        clearAmountField("DocSum");
        clearAmountField("AmountDebet");

        dictionaryCallback(
                args.getString("DictionaryName"),
                args.getString("FieldName"),
                (ContentValues) args.getParcelable("DictionaryItemData")
        );
    }

    /**
     * Copies a chosen item into the form. For ExchangeAccounts, the item's Type must name an
     * OperationType constant, or valueOf throws; for BankRu, only the BIC and bank name are
     * copied. Other dictionaries change nothing but still refresh the list.
     */
    private void dictionaryCallback(String dictionaryName, String callingFieldName, ContentValues dictionaryItem) {

        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        switch (dictionaryName) {
            case "ExchangeAccounts": {
                boolean isDebit = "AccountDebet".equals(callingFieldName);
                String recordType = dictionaryItem.getAsString("Type");
                OperationType currentOperationType = OperationType.valueOf(recordType);
                PartyType currentTransferType = getCurrentTransferType();
                // A debit pick keeps the current transfer type; a credit pick gives OTHER for a
                // transfer-to-another-bank item and OUR for any other item.
                PartyType selectedAccountTypeAsTransferType = isDebit
                        ? getCurrentTransferType()
                        : currentOperationType == OperationType.TRANSFER_TO_ANOTHER_BANK
                        ? PartyType.OTHER
                        : PartyType.OUR;

                String bankRecordId = dictionaryItem.getAsString("BankRecordID");
                String accountNumber = dictionaryItem.getAsString("AccountNumber");
                String currencyCodeIso = dictionaryItem.getAsString("CurrCodeISO");
                String currencyCode = dictionaryItem.getAsString("CurrCode");
                String bic = dictionaryItem.getAsString("BIC");
                // Remember the currency of the previously chosen account
                String previousCurrencyCode = fields.get(getDocFieldName("CurrCodeISO", isDebit)).value;

                // Assign values from dictionary fields to corresponding object fields
                fields.get(getDocFieldName("BankRecordID", isDebit)).value = bankRecordId;
                fields.get(getDocFieldName("AccountNumber", isDebit)).value = accountNumber; // put account number to document field or account
                fields.get(getDocFieldName("CurrCodeISO", isDebit)).value = currencyCodeIso;
                fields.get(getDocFieldName("CurrCode", isDebit)).value = currencyCode;
                fields.get(getDocFieldName("BIC", isDebit)).value = bic;
                // Written as the lowercased toString() of the transfer type, or as empty when
                // there is none.
                fields.get("TransferType").value = selectedAccountTypeAsTransferType != null
                        ? selectedAccountTypeAsTransferType.toString().toLowerCase()
                        : "";
                if (isDebit) {
                    String branchBankRecordId = dictionaryItem.getAsString("BranchBankRecordID");
                    fields.get("BranchBankRecordID").value = branchBankRecordId;
                }

                // The balance comes from the item itself, so no extra account lookup is made here.
                setupAccountField(currentOperationType, dictionaryItem.getAsDouble("AvailableRest"));

                String opposedCurrencyCodeIso = fields.get(getDocFieldName("CurrCodeISO", !isDebit)).value;
                // Choosing an account in the same ISO currency as the other side empties that
                // other side and resets the rates.
                if (currencyCodeIso.equals(opposedCurrencyCodeIso)) {
                    // Same currencyCodeIso as in opposed account field
                    // Clear affected fields
                    resetAccount(!isDebit);
                    resetRatesInfo();
                    setupRatesFieldHintIfNeeded();
                }

                // Clears this side's amount when its currency differs from that of the previously
                // chosen account.
                if (!currencyCodeIso.equals(previousCurrencyCode)) {
                    fields.get(isDebit ? "AmountDebet" : "DocSum").value = "";
                }

                // Recomputed after the change, because the visibility and formatting of the
                // amounts depend on both accounts and currencies.
                setupAmounts();

                // Refresh the transfer-to-another-bank fields if the transfer type changed
                if (currentTransferType != selectedAccountTypeAsTransferType) {
                    onTransferTypeChanged();
                }

                // Only RATE_FROM_DICTIONARY deals with enough data request deal info here, with a
                // dialog and the direction of the picked side; otherwise the hint is restored and
                // the direction and error code are cleared.
                if (dealType.rateType == RateSource.RATE_FROM_DICTIONARY && isEnoughDataForDealInfoRequest()) {
                    requestDealInfoIfNeeded(
                            true,
                            isDebit ? TransferDirection.FROM_DEBIT : TransferDirection.FROM_CREDIT
                    );
                } else {
                    setupRatesFieldHintIfNeeded();
                    fields.get("FromDebit").value = "";
                    fields.get("CheckDataErrorCode").value = "";
                }

                setupActionsButton();
                break;
            }
            case "BankRu":
                // The BIC and bank name go both to the document fields and to the BIC dictionary
                // field's value and description.
                String bic = dictionaryItem.getAsString("BIC");
                String bankName = dictionaryItem.getAsString("Name");
                fields.get("CreditBankBIC").value = bic;
                fields.get("CreditBankName").value = bankName;
                fields.get(CREDIT_BIC_DICT_FIELD_NAME).value = bic;
                fields.get(CREDIT_BIC_DICT_FIELD_NAME).description = bankName;
                break;
        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Needs a branch, a debit account, and either a credit account or, when there is none,
     * transfer type OTHER. For example, branch and debit set, credit empty and type OUR gives
     * false.
     */
    private boolean isEnoughDataForDealInfoRequest() {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String bankRecordIdField = fields.get("BranchBankRecordID").value;
        String accountDebet = fields.get("AccountDebet").value;
        String accountCredit = fields.get("AccountCredit").value;

        return !TextUtils.isEmpty(bankRecordIdField)
                && !TextUtils.isEmpty(accountDebet)
                && (TextUtils.isEmpty(accountCredit)
                ? getCurrentTransferType() == PartyType.OTHER
                : !TextUtils.isEmpty(accountCredit));
    }

    /**
     * Unlike resetRatesInfo, this leaves a localized SmartFX hint as the description, so
     * setupRatesFieldHintIfNeeded will not replace it; the string is resolved through
     * MBSClient.instance, not the list's context.
     */
    public void resetRatesInfoHint() {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        fields.get("RateDebit").value = "";
        fields.get("RateCredit").value = "";

        RatesFieldModel ratesField = (RatesFieldModel) fields.get("Rates");
        ratesField.rates = null;
        ratesField.description = Localization.getLocalizedString(MBSClient.instance, StringIds.exchangeRateHintSmartFX);

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(ratesField);
    }

    /**
     * Clearing runs before setup, so the setup step copies the emptied bank name and receiver
     * account; CreditBankBIC itself is not cleared here.
     */
    private void onTransferTypeChanged() {
        clearTransferToAnotherBankFields();
        setupTransferToAnotherBankFields();

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Enables the BIC dictionary and receiver-account fields only for transfer type OTHER; for any
     * other type they are emptied and disabled. For OTHER, the BIC field shows CreditBankBIC with
     * CreditBankName as its description, and the receiver field shows AccountCredit.
     */
    private void setupTransferToAnotherBankFields() {


        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        final PartyType transferType = getCurrentTransferType();
        final boolean canExternalPaymentBePerformed = transferType == PartyType.OTHER;

        String bic = fields.get("CreditBankBIC").value;
        String bankName = fields.get("CreditBankName").value;
        String receiverAccount = fields.get("AccountCredit").value;

        fields.get(CREDIT_BIC_DICT_FIELD_NAME).value = !canExternalPaymentBePerformed ? "" : bic;
        fields.get(CREDIT_BIC_DICT_FIELD_NAME).enabled = canExternalPaymentBePerformed;
        fields.get(CREDIT_BIC_DICT_FIELD_NAME).description = !canExternalPaymentBePerformed ? "" : bankName;

        fields.get(RECEIVER_ACCOUNT_FIELD_NAME).enabled = canExternalPaymentBePerformed;
        fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value = !canExternalPaymentBePerformed ? "" : receiverAccount;

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
    }

    /**
     * Empties the bank name, the receiver account and the BIC dictionary value, leaving
     * CreditBankBIC and AccountCredit unchanged.
     */
    private void clearTransferToAnotherBankFields() {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        fields.get("CreditBankName").value = "";
        fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value = "";
        fields.get(CREDIT_BIC_DICT_FIELD_NAME).value = "";
    }
}
