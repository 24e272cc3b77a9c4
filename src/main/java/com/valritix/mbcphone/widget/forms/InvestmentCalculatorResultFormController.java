/*
 * Shows the calculated result of an investment offer (expected income, rate, payment period and
 * deposit options) and leads on to checkout. The offer and petition come from the fragment's
 * arguments. drawForm either draws at once or, when the offer has no calculation, starts a worker
 * request. In onRequestDone, fillCalculatedData checks the Measurement result and copies it into
 * both offer and petition before drawView renders them. A missing or rejected result shows an
 * error alert. Checkout writes the updated offer and petition back into the arguments and moves
 * the hosting activity to its checkout step.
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

import com.valritix.mbcphone.activities.InvestmentPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.AccountRegistry;
import app.banking.Measurement;
import app.camera.CameraOpener;
import callbacks.ActionsCallback;
import app.documents.ui.DepositOptionsBinder;
import app.dialogs.DialogHelper;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.ActionClickListener;
import app.screens.BaseFragment;
import app.screens.InvestmentCalculatorViews;

public class InvestmentCalculatorResultFormController implements IDocumentFormController, ActionsCallback {

    /**
     * Hosting fragment; its root view, arguments and activity are used throughout. getActivity may
     * be null once the fragment is detached, which the back and checkout paths check.
     */
    private final BaseFragment context;
    /**
     * Offer and petition are read once in the constructor and changed in place by
     * fillCalculatedData, so the same objects are later handed on at checkout.
     */
    private final InvestmentOffer offer;
    private final IssueInvestmentPetition petition;
    /**
     * View holder built lazily on the first drawView and reused by later redraws.
     */
    private InvestmentCalculatorViews holder;
    /**
     * Time of the last accepted checkout tap, in elapsedRealtime milliseconds; zero until the
     * first tap.
     */
    private long actionsLastClickTime;

    public InvestmentCalculatorResultFormController(final BaseFragment context) {
        this.context = context;

        // Both arguments are required; a missing one fails here rather than as a null dereference
        // later during drawing or requesting.
        offer = context.getArguments().getParcelable("InvestmentOffer");
        if (offer == null) {
            throw new IllegalStateException("InvestmentOffer required for this fragment");
        }
        // The calculated fields on the offer are cleared, so values carried in from earlier
        // screens are dropped; fillCalculatedData sets them again from a fresh result.
        offer.selectedScale = null;
        offer.expectedIncome = null;
        offer.interestRate = null;

        petition = context.getArguments().getParcelable("Document");
        if (petition == null) {
            throw new IllegalStateException("IssueDepositPetition required for this fragment");
        }
    }

    private void drawView() {
        // Only the first call replaces the container's contents; later calls reuse the holder and
        // rebind its views to the current petition values.
        if(holder == null) {
            ViewGroup container = (ViewGroup) context.rootView.findViewById(ViewIds.content_container);
            holder = new InvestmentCalculatorViews(container);
            container.removeAllViews();
            container.addView(holder.views.getRoot());
        }
        final InvestmentCalculatorViews holder = this.holder;
        final View rootView = holder.views.getRoot();
        final Context ctx = rootView.getContext();
        final IssueInvestmentPetition petition = this.petition;
        String productName = petition.getStringValue("ProductName");
        String productDesc = petition.getStringValue("ProductDesc");
        String cur = petition.getStringValue("CurrCodeISO");
        // Periodicity is lower-cased with the device locale so it reads naturally inside the
        // localized payment template.
        String period = petition.getStringValue("PaymentPeriodicity").toLowerCase(Locale.getDefault());

        // The rate is printed with two decimals and a percent sign, so 7.5 shows as 7.50%, with
        // the separator set by NumberFormatter.ROOT_LOCALE.
        float rate = petition.getInterestRate();
        double expectedIncome = petition.getAmount("ExpectedIncome");
        // Boxed Long so an absent end date is null; a present end date picks the plain
        // expected-income label, and a null one picks the per-year label.
        Long dateTo = petition.getLongValue("PlacementPeriodEndDate");

        ((StyledAppCompatTextView) holder.views.titleView).setText(productName);
        ((StyledAppCompatTextView) holder.views.descriptionView).setText(productDesc);
        ((StyledAppCompatTextView) holder.views.descriptionView).setVisibility(TextUtils.isEmpty(productDesc) ? View.GONE : View.VISIBLE);

        ((StyledAppCompatTextView) holder.views.expectedIncomeLabel).setText(Localization.getLocalizedString(ctx, dateTo != null ? StringIds.expectedIncome : StringIds.expectedIncomeForYear));
        ((StyledImageView) holder.views.imageButton).setOnClickListener(new ActionClickListener(ctx, 0));
        CameraOpener.expandTouchArea((StyledImageView) holder.views.imageButton, -100, -100, 100);
        // Income is written as an amount in the petition's currency code.
        AmountFormatter.format((StyledAppCompatTextView) holder.views.amountView, expectedIncome, null, cur);

        ((StyledAppCompatTextView) holder.views.rateLabel).setText(Localization.getLocalizedString(ctx, StringIds.rate));
        ((StyledAppCompatTextView) holder.views.rateValue).setText(String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", rate));
        ((StyledAppCompatTextView) holder.views.paymentPeriodView).setText(Localization.getLocalizedFormat(ctx, StringIds.interestPaymentTmpl, period));

        // Each deposit option is passed as the petition's raw string value together with the
        // document type, and the binder decides how to render it.
        DepositOptionsBinder.showDepositOptions((LinearLayout) holder.views.optionsContainer, petition.getDocumentType(),
                petition.getStringValue("Replenishment"),
                petition.getStringValue("PartialWithdrawal"),
                petition.getStringValue("Capitalization"),
                petition.getStringValue("EarlyTermination"),
                petition.getStringValue("Prolongation"),
                petition.getStringValue("Autoprolongation")
        );
    }

    /**
     * Validates a calculation result and copies it into the offer and petition. It returns false
     * and changes nothing when the rate or amount is negative, the label is empty, or no rate
     * scale has that label as its id. Example: label "S2" with rate 6.0 and amount 1200 matches
     * the scale whose id is "S2", so the offer records "S2", 1200.0 and 6.0.
     */
    private boolean fillCalculatedData(final Measurement calc) {
        if (calc.rate < 0 || calc.amount < 0 || TextUtils.isEmpty(calc.label)) {
            return false;
        }

        InvestmentOffer.RateScale matchedScale = null;
        // Linear search; if ids repeat, the first scale with a matching id wins.
        for (InvestmentOffer.RateScale rs : offer.rateScales) {
            if (calc.label.equals(rs.id)) {
                matchedScale = rs;
                break;
            }
        }
        if (matchedScale == null) {
            return false;
        }

        offer.selectedScale = calc.label;
        offer.expectedIncome = (double)calc.amount;
        offer.interestRate = (double) calc.rate;

        // The petition stores the rate and income under the same field names that drawView reads
        // back.
        petition.setFieldValue(calc.rate, "InterestRate");
        petition.setFieldValue(calc.amount, "ExpectedIncome");
        // Only new deposit petitions take the capitalization flag from the matched scale, as "1"
        // or "0".
        if ("NewDepositPetition".equals(petition.getDocumentType())) {
            petition.setFieldValue(matchedScale.capitalized ? "1" : "0", "Capitalization");
        }
        // A scale without an end date blanks the petition's placement end date.
        if (matchedScale.endDate == null) {
            petition.setFieldValue("", "PlacementPeriodEndDate");
        }
        return true;
    }

    /**
     * Shows the progress dialog, builds the calculation request and starts the worker. The request
     * carries the petition's currency, amount, placement dates and payment periodicity.
     * onRequestDone or onRequestFailed hides the dialog again.
     */
    private void requestData() {
        setupProgressVisibility(true);
        final BaseFragment context = this.context;
        final IssueInvestmentPetition petition = this.petition;

        final String cur = petition.getStringValue("CurrCodeISO");
        final String amount = petition.getStringValue("Amount");
        final String dateFrom = petition.getStringValue("PlacementPeriodStartDate");
        final String dateTo = petition.getStringValue("PlacementPeriodEndDate");
        final String period = petition.getStringValue("PaymentPeriodicityId");

        final Bundle args = new Bundle();
        args.putString("DocumentType", petition.getDocumentType());
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("CURRENCY_CODE", cur);
        args.putString("InvestmentOffer", offer.productId);
        args.putString("DocumentAmount", amount);
        args.putString("StartDatePeriod", dateFrom);
        args.putString("EndDatePeriod", dateTo);
        args.putString("PAYMENT_PERIODICITY_ID", period);
        // Capitalization is sent only for new deposit petitions, matching the type check in
        // fillCalculatedData.
        if ("NewDepositPetition".equals(petition.getDocumentType())) {
            args.putString("CAPITALIZATION", petition.getStringValue("Capitalization"));
        }

        // The tag joins the worker's class name, currency and amount. For example, currency USD
        // and amount 1000 give a tag ending in .USD.1000, so each currency and amount pair gets
        // its own tag.
        final String workerTag = "com.valritix.mbcphone.threads.worker.InvestmentCalculationDataWorker." + cur + "." + amount;
        final AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // The root view carries the worker tag and this controller as presenter before the request
        // starts.
        context.rootView.setTag(workerTag);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorkerRequest(context, workerTag, accountRegistry, 153, args);
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
    }

    @Override
    public void onLoadDocumentFailed(Bundle args) {
    }

    @Override
    public void onRequestDone(Bundle args, Object results) {
        // A result that is not a Measurement, or one that fillCalculatedData rejects, falls
        // through to the failure path with no title, so the default calculation error title is
        // used.
        setupProgressVisibility(false);
        if (results instanceof Measurement) {
            if (fillCalculatedData((Measurement)results)) {
                drawView();
                return;
            }
        }
        onRequestFailed(args, null, "");
    }

    @Override
    public void onRequestFailed(Bundle args, String errorTitle, String errorDescription) {
        setupProgressVisibility(false);
        // Without a title, a "MinBalance" petition gets the NSO calculation error text and any
        // other type gets the deposit one.
        if (TextUtils.isEmpty(errorTitle)) {
            errorTitle = Localization.getLocalizedString(context.getContext(),
                    "MinBalance".equals(petition.getDocumentType())
                            ? StringIds.nsoCalculationsErrors : StringIds.depositCalculationsErrors);
        }
        DialogHelper.showAlertDialog(context.getActivity(), errorTitle, null,
                new ControllerDispatchCallback(11, this)
        );
    }

    /**
     * Leaves the screen through the activity's back handling; does nothing once the fragment has
     * no activity.
     */
    void handleRequestFailedDismiss(Bundle data) {
        if (context.getActivity() != null) {
            context.getActivity().onBackPressed(); }
    }

    @Override
    public void saveState(Bundle state) {
    }

    /**
     * Draws at once when the offer already holds a calculation, otherwise fetches one first. The
     * checkout button is set up in either case, even while the request is still running.
     */
    @Override
    public void drawForm() {
        if(!offer.hasCalculation()) {
            requestData();
        } else {
            drawView();
        }
        TextView actionBtn = (TextView) context.rootView.findViewById(ViewIds.actionButton);
        actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.checkout));
        actionBtn.setOnClickListener(new FormClickListener(20, this));
    }

    void handleCheckoutClick(View v) {
        {
            // Taps less than 1000 ms after the last accepted one are ignored; for example, a
            // second tap 400 ms later does nothing. Only accepted taps reset the timer.
            if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000){
                return;
            }
            actionsLastClickTime = SystemClock.elapsedRealtime();
            InvestmentPetitionFormActivity activity = (InvestmentPetitionFormActivity)context.getActivity();
            if(activity != null) {
                // The updated petition and offer are written back into the fragment's arguments so
                // a rebuilt fragment sees the calculated values. They are also sent in the params
                // for the checkout step.
                context.getArguments().putParcelable("Document", petition);
                context.getArguments().putParcelable("InvestmentOffer", offer);
                final Bundle params = new Bundle(3);
                params.putParcelable("Document", petition);
                params.putParcelable("InvestmentOffer", offer);
                params.putString("DocumentType", petition.getDocumentType());
                // The activity's step is switched to checkout before showStepFragment is called
                // with the params.
                activity.step = "STEP_CHECKOUT";
                activity.showStepFragment(params);
            }
        }
    }

    /**
     * Shows or dismisses the default progress dialog, casting the fragment's activity to
     * AppCompatActivity.
     */
    private void setupProgressVisibility(boolean isBusy) {
        if (isBusy) {
            DialogHelper.showDefaultDialog((AppCompatActivity)context.getActivity());
        } else {
            DialogHelper.dismissMessageDialog((AppCompatActivity)context.getActivity());
        }
    }
}
