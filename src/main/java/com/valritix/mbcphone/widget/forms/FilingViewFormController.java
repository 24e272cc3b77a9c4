/*
 * Shows a read-only card for one filing-card document inside a dialog fragment and can offer to
 * revoke the payment order behind it. setContext must come first, because init reads the
 * FilingItem from that fragment's arguments under "DATA". draw does nothing until the item is set.
 * drawView binds a fresh form, fills it from the item's string, double and date fields, and shows
 * the revoke link only when showRevokeDocument allows it. revoke builds a PaymentOrder from the
 * same fields and opens the cancellation request screen, and callRevoke is its static entry point.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.binding.PushScreenBinding;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.forms.FormContext;
import app.suffix.DocumentActionHandler;
import app.bank.response.TaggedHolder;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.documents.ui.ClickHandler;
import app.documents.ui.ScreenComponent;
import app.action.AmountFormatter;
import app.action.DateUtils;

import com.valritix.mbcphone.activities.CancellationRequestFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.FilingItem;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

/** Контроллер формы просмотра документа картотеки. */
public class FilingViewFormController implements ScreenComponent {

    /**
     * The form host. It is cast to a DialogFragment or a Fragment wherever it is used, so it must
     * be one, and setContext must set it before init or draw.
     */
    private FormContext context;
    /**
     * Stays null until init reads the "DATA" argument. While it is null, draw skips drawing.
     */
    private FilingItem filing;

    /**
     * Static entry point that lets code outside this class run the private revoke method.
     */
    public static void callRevoke(FilingViewFormController controller) {
        controller.revoke();
    }

    private void drawView() {
        // getView returns null before the fragment's view exists or after it is destroyed, and in
        // that case nothing is drawn.
        View view = ((androidx.fragment.app.DialogFragment) context).getView();
        if (view != null) {
            ViewGroup dataView = (ViewGroup) view.findViewById(ViewIds.data);
            // A new bound form is created on every draw. Its content layout is the view that gets
            // put into the data container.
            PushScreenBinding form = (PushScreenBinding) new DocumentActionHandler(12, dataView).target;

            // Each call builds a new form and puts it in the data container in place of the
            // earlier one, so drawing again does not show the content twice.
            dataView.removeAllViews();
            dataView.addView(form.getContentLayout());

            // The callback wraps this controller and is used only as the click target of the
            // revoke link.
            ControllerDispatchCallback callback = new ControllerDispatchCallback(9, this);
            Context viewContext = form.getContentLayout().getContext();
            // The heading is one localized string built from the document type and number, in that
            // order.
            String title = Localization.getLocalizedFormat(viewContext, StringIds.docTypeNumberTmpl,
                    new Object[] {
                            filing.getStringField("FilingDocumentType"),
                            filing.getStringField("FilingDocumentNumber")
                    });

            // If the date meta field is missing, null is passed to formatDate rather than calling
            // asDate on a null field.
            BaseAbstractField dateField = filing.getMetaField("FilingDocumentDate");
            String docDate = Localization.getLocalizedFormat(viewContext, StringIds.documentDateTmpl,
                    new Object[] {DateUtils.formatDate(dateField != null ? dateField.asDate(null) : null)});

            double amount = filing.getDoubleField("FilingDocumentAmount");
            String currency = filing.getStringField("FilingDocumentCurrency");
            // The currency from the item is turned into a numeric code, which AmountFormatter
            // receives together with the amount.
            String currencyNumericCode = CurrencyCodes.getInstance().getNumericCode(currency);

            boolean revoke = showRevokeDocument();

            ((StyledAppCompatTextView) form.documentType).setText(title);
            ((StyledAppCompatTextView) form.documentDate).setText(docDate);
            AmountFormatter.formatAmount((StyledAppCompatTextView) form.amount, amount, null, currencyNumericCode);
            ((TextViewMasked) form.account).setTextMasked(filing.getStringField("FilingAccount"));

            ((StyledAppCompatTextView) form.receiver).setText(filing.getStringField("FilingReceiver"));
            ((StyledAppCompatTextView) form.receiverInn).setText(filing.getStringField("FilingINN"));
            ((TextViewMasked) form.receiverAccount).setTextMasked(filing.getStringField("FilingReceiverAccount"));

            ((StyledAppCompatTextView) form.receiverBankBic).setText(filing.getStringField("FilingBIC"));
            ((StyledAppCompatTextView) form.receiverBankName).setText(filing.getStringField("FilingBankName"));
            ((TextViewMasked) form.receiverCorrAccount).setTextMasked(filing.getStringField("FilingCorrAccount"));

            // Both conditions are needed to show the income code row. For example, a PAYMENT_ORDER
            // with code "1" hides it, and so does a BANK_ORDER with an empty code. The code text
            // is still set even when the row is hidden.
            boolean incomeFilled = "BANK_ORDER".equals(filing.getStringField("FilingDocumentTypeSystemName"))
                && !TextUtils.isEmpty(filing.getStringField("FilingIncomeTypeCode"));

            ((StyledAppCompatTextView) form.incomeCodeTitle).setVisibility(incomeFilled ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) form.incomeCode).setVisibility(incomeFilled ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) form.incomeCode).setText(filing.getStringField("FilingIncomeTypeCode"));

            ((StyledView) form.separator).setVisibility(revoke ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) form.revoke).setVisibility(revoke ? View.VISIBLE : View.GONE);
            // The listener is attached only while the link is visible. A hidden link gets no
            // listener.
            if (revoke) {
                ((StyledAppCompatTextView) form.revoke).setOnClickListener(new ClickHandler(4, callback));
            }
        }
    }

    /** Анализ возможности отзыва ПП.
     *
     * true если возможен отзыв
     */
    private boolean showRevokeDocument() {
        // Starts as false, and each check below that fails leaves it false, so the link shows only
        // when every step passes.
        boolean result = false;
        String type = filing.getStringField("FilingDocumentTypeSystemName");
        String state = filing.getStringField("FilingType");
        // Type and state must both match. For example, a PAYMENT_ORDER whose FilingType is not
        // "CARD2" returns false without reading any settings.
        if ("PAYMENT_ORDER".equals(type) && "CARD2".equals(state)) {
            FunctionalitySettings fs =
                    MBSClient.instance.pushManager.getFunctionalitySettings();
            if (e_2.v(ConfigKey.PAYMENT_ORDER_RECALL_FROM_WARNING_CARD,
                    fs, "PaymentOrder", "1")) {
                String number = filing.getStringField("FilingAccount");
                String branchId = filing.getStringField("FilingOrganizationID");
                // The account is found by account number within the organization ID. When no
                // account is found, result stays false.
                Account account = ((AccountRegistry) MBSClient.instance.notificationController.bankData)
                        .findAccountInGroup(number, branchId);
                TaggedHolder holder = TaggedHolder.getInstance();
                if (account != null) {
                    // The advanced, document-flow and cancellation rights are all required.
                    result = holder.hasAdvancedRight(account.description, account.comment)
                            && holder.hasDocFlowRight(account)
                            && holder.hasCancellationRight(account);
                }
            }
        }
        return result;
    }

    /** Открывает форму запроса на отзыв документа. */
    private void revoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        Activity activity = ((androidx.fragment.app.Fragment) context).requireActivity();

        String accountNumber = filing.getStringField("FilingAccount");
        String branchBankRecordId = filing.getStringField("FilingOrganizationID");
        Account account = ((AccountRegistry) MBSClient.instance.notificationController.bankData)
                .findAccountInGroup(accountNumber, branchBankRecordId);
        // When no matching account is found, an empty string is used instead of the account's
        // comment.
        String customerBankRecordId = (account != null) ? account.comment : "";

        PaymentOrder document = new PaymentOrder();
        document.setStatus(45);
        document.setBankRecordId(filing.getStringField("BankRecordID"));

        document.setCustomerBankRecordId(branchBankRecordId);
        document.setBranchBankRecordId(customerBankRecordId);

        BaseAbstractField dateField = filing.getMetaField("FilingDocumentDate");
        // A missing date meta field leaves the document date null, the same rule drawView uses.
        document.setDocumentDate(dateField != null ? dateField.asDate(null) : null);
        document.setDocumentNumber(filing.getStringField("FilingDocumentNumber"));
        document.setAmount(filing.getDoubleField("FilingDocumentAmount"));

        Intent intent = new Intent(activity, CancellationRequestFormActivity.class);
        // These extras tell the cancellation form to start a new request for this document, with
        // revoke type "WarningCard".
        intent.putExtra("ActionID", "NEW");
        intent.putExtra("CancelDocument", document);
        intent.putExtra("REVOKE_DOCUMENT_TYPE", "WarningCard");
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getParcelable returns null when "DATA" is absent, and then draw shows nothing.
        filing = (FilingItem) ((androidx.fragment.app.DialogFragment) context).getArguments().getParcelable("DATA");
    }

    @Override
    public void setContext(FormContext formContext) {
        context = formContext;
    }

    /**
     * Nothing is stored here, because init rereads the item from the fragment arguments.
     */
    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public void draw() {
        // Guards against drawing before init has set the item.
        if (filing != null) {
            drawView();
        }
    }
}
