/*
 * Runs the calculation-result step of a credit petition: it sends the petition's terms and the
 * offer's product id in a calculation request and shows the RateInfo it gets back. The constructor
 * needs both the petition and the offer, taken from saved state or from the fragment arguments,
 * and saveState writes them back with the action id. The calculation result is not saved, so a
 * recreated screen requests it again. drawForm requests the result when none is held, or else
 * redraws from it, and then points the action button at the checkout step. A successful reply
 * writes the returned rate and rate text into the petition before drawing, and a failure shows an
 * alert whose callback navigates back.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.AccountRegistry;
import app.banking.RateInfo;
import app.binding.CreditDocsBinding;
import callbacks.ActionsCallback;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.CreditCalculatorResultHolder;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;

import com.valritix.mbcphone.activities.CreditPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.List;
import java.util.regex.Pattern;

public class CreditCalculatorResultFormController implements IDocumentFormController, ActionsCallback {

    private final String actionId;
    private final BaseFragment context;
    private final IssueCreditPetition petition;
    private final CreditOffer offer;

    /**
     * The holder is created on the first draw and reused after that; calculationResult stays null
     * until a RateInfo arrives.
     */
    private CreditCalculatorResultHolder holder;
    private RateInfo calculationResult;

    /**
     * Time of the last accepted submit click, used to drop clicks less than a second apart.
     */
    private long actionsLastClickTime;

    public CreditCalculatorResultFormController(final BaseFragment context, final Bundle savedState) {

        this.context = context;

        this.actionId = savedState != null && savedState.containsKey("ActionID") ?
                savedState.getString("ActionID", "NEW") :
                context.requireArguments().getString("ActionID", "NEW");

        BaseDocument tempDoc = savedState != null && savedState.containsKey("Document") ?
                savedState.getParcelable("Document") : context.requireArguments().getParcelable("Document");

        this.petition = (IssueCreditPetition) tempDoc;

        this.offer = savedState != null && savedState.containsKey("CreditOffer") ?
                savedState.getParcelable("CreditOffer") : context.requireArguments().getParcelable("CreditOffer");

        // Unlike the calculator step, this step cannot load an offer itself, so both objects must
        // already be present.
        if (this.offer == null || this.petition == null) {
            throw new IllegalStateException("CreditOffer & IssueCreditPetition required for this fragment");
        }

    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("ActionID", this.actionId);
        outState.putParcelable("CreditOffer", this.offer);
        outState.putParcelable("Document", this.petition);
    }

    @Override
    public void drawForm() {

        // A held result is drawn directly; otherwise the request's reply triggers drawView later.
        if (this.calculationResult == null) {
            requestData();
        } else {
            drawView();
        }

        // The submit button is set up on both branches, whether or not a result is held yet.
        final TextView actionsButton = this.context.rootView.findViewById(ViewIds.actionButton);
        actionsButton.setText(Localization.getLocalizedString(this.context.getContext(), StringIds.submitPetition));
        actionsButton.setOnClickListener(v -> handleSubmitClick(v));

    }

    /**
     * Shows the default progress dialog, then sends one request made of ten petition fields, the
     * current customer id and the offer's product id, each passed as a string.
     */
    private void requestData() {

        setupProgressVisibility(true);

        final String currencyCode = this.petition.getStringValue("CurrencyIsoCode");
        final String amount = this.petition.getStringValue("Amount");
        final String period = this.petition.getStringValue("Period");
        final String periodUnit = this.petition.getStringValue("PeriodUnit");
        final String rate = this.petition.getStringValue("Rate");
        final String goalId = this.petition.getStringValue("GoalId");
        final String opfId = this.petition.getStringValue("OpfId");
        final String proceedId = this.petition.getStringValue("ProceedId");
        final String provId = this.petition.getStringValue("ProvisionId");
        final String repaymentId = this.petition.getStringValue("RepaymentId");

        final Bundle b = new Bundle();
        b.putString("CustomerBankRecordId",
                AccountUtils.getCurrentCustomerId());
        b.putString("CreditOffer", offer.productId);
        b.putString("CURRENCY_CODE", currencyCode);
        b.putString("DocumentAmount", amount);
        b.putString("TIME_TERM", period);
        b.putString("TIME_UNIT", periodUnit);
        b.putString("INDIVIDUAL_RATE", rate);
        b.putString("CREDIT_GOAL", goalId);
        b.putString("LEGAL_FORM", opfId);
        b.putString("PROCEED", proceedId);
        b.putString("PROVISION_TYPE", provId);
        b.putString("REPAYMENT", repaymentId);

        // The tag is the worker class name with a timestamp appended by UiUtils; it and this
        // controller are set on the root view before the request is sent.
        String worker = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.CreditCalculationDataWorker."));

        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.d_3;

        this.context.rootView.setTag(worker);
        this.context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController
                .z(this.context, worker, registry, 165, b);
    }

    @Override
    public void onRequestDone(final Bundle originalParams, final Object result) {

        setupProgressVisibility(false);

        // The rate and rate text go into the petition before drawing, so the petition passed on at
        // submit carries the calculated values.
        if (result instanceof RateInfo) {
            this.calculationResult = (RateInfo) result;
            this.petition.setFieldValue(this.calculationResult.rate, "Rate");
            this.petition.setFieldValue(this.calculationResult.rateText, "RateText");
            drawView();
        } else {
            // A result that is not a RateInfo, null included, is reported as a failure with no
            // description and an empty error code.
            onRequestFailed(originalParams, null, "");
        }
    }

    @Override
    public void onRequestFailed(final Bundle originalParams, final String description, final String errorCode) {

        setupProgressVisibility(false);

        final String message;

        // Unlike the calculator step, a description from the reply replaces the localized message
        // rather than being added to it.
        if (!TextUtils.isEmpty(description)) {
            message = description;
        } else {
            message = Localization.getLocalizedString(this.context.getContext(), StringIds.depositCalculationsErrors);
        }

        DialogHelper.showAlertDialog(this.context.getActivity(), message, null,
                bundle -> handleNavigateBack(bundle));
    }

    private void drawView() {

        // The holder's layout replaces whatever the content container held, but only on the first
        // draw; later draws just refresh the bound views.
        if ( this.holder == null ) {
            ViewGroup content = this.context.rootView.findViewById(ViewIds.content_container);
            this.holder = new CreditCalculatorResultHolder(content);
            content.removeAllViews();
            content.addView(this.holder.binding.getRoot());
        }

        final CreditDocsBinding binding = this.holder.binding;
        final Context viewContext = binding.getRoot().getContext();

        final String productName = this.petition.getStringValue("ProductName");
        final String currencyCode = this.petition.getStringValue("CurrencyIsoCode");
        final String rateText = this.calculationResult.rateText;
        // Returned rate text wins; otherwise the numeric rate is formatted in the root locale with
        // two decimals and a percent sign, so 12.5 becomes "12.50%".
        final String rate = TextUtils.isEmpty(rateText)
                ? String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", Float.valueOf(this.calculationResult.rate))
                : rateText;
        // The amount comes from the petition's meta field, with 0.0 passed to UiUtils.fieldValue
        // as the fallback.
        final double amount = UiUtils.fieldValue(0., this.petition.getMetaField("Amount"));
        final String periodUnit = this.petition.getStringValue("PeriodUnit");
        final String periodUnitName = CreditOffer.RateScale.getPeriodUnitName(viewContext, periodUnit, false);
        final String period = this.petition.getStringValue("Period");

        ((StyledAppCompatTextView) binding.productName).setText(productName);
        ((StyledAppCompatTextView) binding.offerDescription).setText(this.offer.productDesc);
        ((StyledAppCompatTextView) binding.offerDescription)
                .setVisibility(TextUtils.isEmpty(this.offer.productDesc) ? View.GONE : View.VISIBLE);
        ((StyledAppCompatTextView) binding.rate).setText(rate);

        final TextView amountView = (StyledAppCompatTextView) binding.amount;
        final Pattern amountPattern = AmountFormatter.AMOUNT_PATTERN;
        final int amountColor = amountView.getTextColors().getDefaultColor();
        // The view's current default text colour is passed for both colour arguments, so the
        // amount keeps the colour the layout gave it.
        AmountFormatter.setAmount(amountView, amount, null, currencyCode, amountColor, amountColor, 0.64F);

        ((StyledAppCompatTextView) binding.periodUnit).setText(periodUnitName);
        ((StyledAppCompatTextView) binding.period).setText(period);

        // Default shown when no total text applies.
        String totalText = "-";
        final String noteText = this.calculationResult.noteText;

        // Monthly payment: text from the calculation, an amount range, or the note for single-unit periods
        if (!TextUtils.isEmpty(rateText)) {
            // When the calculation returned rate text, its payment text is shown, or "-" when that
            // text is empty.
            String paymentText = this.calculationResult.paymentText;
            if (TextUtils.isEmpty(paymentText)) {
                paymentText = "-";
            }
            ((StyledAppCompatTextView) binding.payment).setText(paymentText);
        } else if (!"1".equals(periodUnit)) {
            // Used when there is no rate text and the period unit is not "1". paymentFrom alone
            // shows as one amount followed by the currency symbol, or by the ISO code when no
            // symbol is known. With paymentTo as well, both formatted strings fill the localized
            // range template. Without paymentFrom, both the label and the value are hidden.
            final Double paymentFrom = this.calculationResult.paymentFrom;
            if (paymentFrom != null) {
                String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
                if (currencySymbol == null) {
                    currencySymbol = currencyCode;
                }
                String paymentRange = String.format("%s %s",
                        NumberFormatter.formatAmount(paymentFrom.doubleValue(), null, -1, -1), currencySymbol);
                final Double paymentTo = this.calculationResult.paymentTo;
                if (paymentTo != null) {
                    final Object[] args = {paymentRange, String.format("%s %s",
                            NumberFormatter.formatAmount(paymentTo.doubleValue(), null, -1, -1), currencySymbol)};
                    paymentRange = Localization.getLocalizedFormat(viewContext, StringIds.rangeAmountTmpl, args);
                }
                ((StyledAppCompatTextView) binding.payment).setText(paymentRange);
            } else {
                ((StyledAppCompatTextView) binding.paymentLabel).setVisibility(View.GONE);
                ((StyledAppCompatTextView) binding.payment).setVisibility(View.GONE);
            }
        } else {
            // Period unit "1" without rate text shows the note text, or "-".
            final String paymentText;
            if (!TextUtils.isEmpty(noteText)) {
                paymentText = noteText;
            } else {
                paymentText = "-";
            }
            ((StyledAppCompatTextView) binding.payment).setText(paymentText);
        }

        // The total follows the same three cases as the payment. With rate text it shows the
        // returned total text. When the unit is not "1" it formats the numeric total like the
        // amount, or hides the label and value when there is no total. For unit "1" it shows the
        // note text, and "-" is the fallback.
        if (!TextUtils.isEmpty(rateText)) {
            final String totalPaymentText = this.calculationResult.totalPaymentText;
            if (!TextUtils.isEmpty(totalPaymentText)) {
                totalText = totalPaymentText;
            }
            ((StyledAppCompatTextView) binding.totalPayment).setText(totalText);
        } else if (!"1".equals(periodUnit)) {
            final Double totalPayment = this.calculationResult.totalPayment;
            if (totalPayment != null) {
                final TextView totalView = (StyledAppCompatTextView) binding.totalPayment;
                // Unboxing is safe here because null was checked just above.
                final double totalValue = totalPayment;
                final int totalColor = totalView.getTextColors().getDefaultColor();
                AmountFormatter.setAmount(totalView, totalValue, null, currencyCode, totalColor, totalColor, 0.64F);
            } else {
                ((StyledAppCompatTextView) binding.totalPaymentLabel).setVisibility(View.GONE);
                ((StyledAppCompatTextView) binding.totalPayment).setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(noteText)) {
                totalText = noteText;
            }
            ((StyledAppCompatTextView) binding.totalPayment).setText(totalText);
        }

        // Each offer attribute becomes a new styled text view reading "key - value". The container
        // is cleared first so redraws do not repeat rows, and it is hidden when there are no
        // attributes.
        final List<SimpleDictItem> parameters = this.offer.attributes;
        final int visibility;
        if (!parameters.isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        ((LinearLayout) binding.parametersContainer).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ((LinearLayout) binding.parametersContainer).removeAllViews();
            for (SimpleDictItem item : parameters) {
                final StyledAppCompatTextView view = new StyledAppCompatTextView(viewContext);
                view.applyTextColors(StringIds.key_primaryTextColor, ColorIds.primary_text_color, 0, 0);
                view.setText(String.format("%s - %s", item.key, item.value));
                ((LinearLayout) binding.parametersContainer).addView(view);
            }
        }
    }

    /**
     * Alert callback after a failed calculation: it goes back as a back press would, but only
     * while the fragment still has an activity.
     */
    void handleNavigateBack(final Bundle args) {

        if (this.context.getActivity() != null) {
            this.context.getActivity().onBackPressed();
        }
    }

    void handleSubmitClick(final View v) {

        // Clicks within 1000 ms of the last accepted one are ignored; the time is stored before
        // the activity check.
        if ( (SystemClock.elapsedRealtime() - this.actionsLastClickTime) < 1000L ) {
            return;
        }
        this.actionsLastClickTime = SystemClock.elapsedRealtime();

        final CreditPetitionFormActivity activity = (CreditPetitionFormActivity) this.context.getActivity();

        if (null == activity) {
            return;
        }

        // The three values go into the fragment arguments as well as the step bundle, so a later
        // construction without saved state reads the petition with its calculated rate.
        this.context.requireArguments().putString("ActionID", this.actionId);
        this.context.requireArguments().putParcelable("Document", this.petition);
        this.context.requireArguments().putParcelable("CreditOffer", this.offer);

        final Bundle b = new Bundle(3);
        b.putString("ActionID", this.actionId);
        b.putParcelable("Document", this.petition);
        b.putParcelable("CreditOffer", this.offer);

        // The activity's step is set before showStep, which receives the same three values.
        activity.step = "STEP_CHECKOUT";
        activity.showStep(b);
    }

    /**
     * Shows the default progress dialog or dismisses the message dialog; both casts need an
     * AppCompatActivity host.
     */
    private void setupProgressVisibility(final boolean setVisible) {
        if (setVisible) {
            DialogHelper.showDefaultDialog((AppCompatActivity)this.context.getActivity());
        } else {
            DialogHelper.dismissMessageDialog((AppCompatActivity)this.context.getActivity());
        }
    }

    @Override
    public void onLoadDocumentDone(final BaseDocument result) {
        // no doc's request
    }

    @Override
    public void onLoadDocumentFailed(Bundle originalParams) {
        // no doc's request
    }
}
