/*
 * Shows one investment offer inside a dialog fragment, in one of two modes: a calculated
 * placement, when an amount and a start date were passed in, or the offer's general terms for one
 * currency. init reads the fragment arguments into fields, and draw inflates the layout, checks
 * that every required view exists and fills a FormBinding according to the mode. Click listeners
 * built during drawing call back into this controller. A rate-scale download runs in the
 * background behind a cancellable progress dialog, tracked by a flag and two tags on the
 * fragment's root view, and the main action dismisses the dialog and posts the offer as a fragment
 * result. The context given to setContext is cast to Fragment, DialogFragment and its activity to
 * AppCompatActivity, so setContext must run before init, draw or any callback.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.io.File;

import app.documents.ui.InvestmentOfferMainActionClickListener;
import app.documents.ui.DepositOptionsBinder;
import app.documents.ui.InvestmentOfferActionListener;
import app.documents.ui.InvestmentOfferClickListener;
import app.documents.ui.ScreenComponent;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.NumericSettings;
import app.binding.FormBinding;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.forms.FormContext;
import widget.ButtonHolder;
import files.FileUtils;

/**
 * Screen logic for a single offer; it owns no views between draws and finds everything again from
 * the fragment's root view on each draw.
 */
public class InvestmentOfferViewFormController implements ScreenComponent, InvestmentOfferActionListener, IExportPresenter {
    /**
     * Must be a DialogFragment, because almost every method casts it to Fragment or
     * DialogFragment.
     */
    private FormContext context;
    private InvestmentOffer offer;
    /**
     * Null means no amount was passed, which together with placementStart selects the
     * general-terms mode in drawView.
     */
    private Double amount;
    private String isoCode;
    /**
     * Start and end of the placement period; each is null when its argument was missing or
     * negative, and the end may be null on its own for an open-ended term.
     */
    private Long placementStart;
    private Long placementEnd;
    /**
     * True from the start of a download until it finishes, fails or is cancelled; onCancelProgress
     * only acts while it is set.
     */
    private boolean isDownloadAttachmentFired = false;
    private String actionId;
    /**
     * Decides whether the calculated mode shows the extra field placed under the period text.
     */
    private boolean isPlacementDatesChanged = false;

    // Entry point for the cancel callback of the progress dialog.
    public static void cancelProgress(InvestmentOfferViewFormController controller, Bundle bundle) {
        // Forwards to onCancelProgress, which does nothing unless a download is still pending.
        controller.onCancelProgress(bundle);
    }

    @Override
    public void draw() {
        // The offer is null until init has run, so drawing before init does nothing instead of
        // failing.
        if (this.offer != null) {
            this.drawView();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment has no arguments, and
        // the cast requires the context to be a Fragment.
        Bundle args = ((androidx.fragment.app.Fragment) this.context).requireArguments();
        this.offer = args.getParcelable("InvestmentOffer");
        this.isoCode = args.getString("CURRENCY_CODE", null);

        // Both keys are mandatory, and failing fast here lets drawView assume offer and isoCode
        // are non-null.
        if (this.offer == null || this.isoCode == null) {
            throw new IllegalArgumentException("InvestmentOffer & ISO code required for this fragment!");
        }

        // The default of -1.0 marks a missing key, so any negative value is treated as absent; for
        // example, no amount key gives -1.0, then null, then general-terms mode.
        this.amount = args.getDouble("DocumentAmount", -1.0);

        if (this.amount < 0) {
            this.amount = null;
        }

        // Same sentinel rule for the dates: a missing key yields -1 and becomes null, while 0
        // passes the check and stays a real value.
        this.placementStart = args.getLong("StartDatePeriod", -1);
        if (this.placementStart < 0) {
            this.placementStart = null;
        }

        this.placementEnd = args.getLong("EndDatePeriod", -1);
        if (this.placementEnd < 0) {
            this.placementEnd = null;
        }

        // May be null; drawView compares it as "VIEW".equals(actionId), so a null value raises no
        // error.
        this.actionId = args.getString("ActionID");
        // A missing key reads as false, which hides the dates-changed field.
        this.isPlacementDatesChanged = args.getBoolean("IS_DATES_CHANGED");
    }

    /**
     * Nothing is written, because init rebuilds every field from the fragment arguments, which
     * Android keeps across recreation.
     */
    @Override
    public void saveState(Bundle outState) {
        // no-op
    }

    @Override
    public void setContext(FormContext context) {
        // Must be called first; every other method depends on this reference.
        this.context = context;
    }

    private void drawView() {
        // getView is null before the view is created or after it is destroyed, and in that case
        // draw silently shows nothing.
        androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) this.context;
        View root = fragment.getView();
        if (root == null) {
            return;
        }

        ViewGroup contentFrame = (ViewGroup) root.findViewById(ViewIds.data);
        // Clears the previous content, so repeated draw calls replace the offer view instead of
        // stacking copies.
        contentFrame.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());
        int _id_found = LayoutIds.deposit_offer_view_layout;
        // Inflated unattached; it is added to contentFrame only after every required view has been
        // found.
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(_id_found, contentFrame, false);

        // Every view of the layout is required; a missing one ends in the exception below.
        int _id_required = ViewIds.actionButton;
        View constraint0 = ViewUtils.findView(rootLayout, _id_required);
        if (constraint0 != null) {
            // Wraps the gradient action button for FormBinding with a fixed flag value.
            ButtonHolder buttonHolder = new ButtonHolder(1 << 4 | 8, (StyledGradientButton) constraint0);
            _id_required = ViewIds.divider;
            View constraint1 = ViewUtils.findView(rootLayout, _id_required);
            if (constraint1 != null) {
                StyledView binding1 = (StyledView) constraint1;
                _id_required = ViewIds.fifthOption;
                View constraint2 = ViewUtils.findView(rootLayout, _id_required);
                if (constraint2 != null) {
                    StyledAppCompatTextView binding2 = (StyledAppCompatTextView) constraint2;
                    _id_required = ViewIds.firstOption;
                    View constraint3 = ViewUtils.findView(rootLayout, _id_required);
                    if (constraint3 != null) {
                        StyledAppCompatTextView binding3 = (StyledAppCompatTextView) constraint3;
                        _id_required = ViewIds.fourthOption;
                        View constraint4 = ViewUtils.findView(rootLayout, _id_required);
                        if (constraint4 != null) {
                            StyledAppCompatTextView binding4 = (StyledAppCompatTextView) constraint4;
                            _id_required = ViewIds.infoBtn;
                            View constraint5 = ViewUtils.findView(rootLayout, _id_required);
                            if (constraint5 != null) {
                                StyledAppCompatTextView binding5 = (StyledAppCompatTextView) constraint5;
                                _id_required = ViewIds.investmentDesc;
                                View constraint6 = ViewUtils.findView(rootLayout, _id_required);
                                if (constraint6 != null) {
                                    StyledAppCompatTextView binding6 = (StyledAppCompatTextView) constraint6;
                                    _id_required = ViewIds.investmentTypeName;
                                    View constraint7 = ViewUtils.findView(rootLayout, _id_required);
                                    if (constraint7 != null) {
                                        StyledAppCompatTextView binding7 = (StyledAppCompatTextView) constraint7;
                                        _id_required = ViewIds.labelFifthOption;
                                        View constraint8 = ViewUtils.findView(rootLayout, _id_required);
                                        if (constraint8 != null) {
                                            StyledAppCompatTextView binding8 = (StyledAppCompatTextView) constraint8;
                                            _id_required = ViewIds.labelFirstOption;
                                            View constraint9 = ViewUtils.findView(rootLayout, _id_required);
                                            if (constraint9 != null) {
                                                StyledAppCompatTextView binding9 = (StyledAppCompatTextView) constraint9;
                                                _id_required = ViewIds.labelFourthOption;
                                                View constraint10 = ViewUtils.findView(rootLayout, _id_required);
                                                if (constraint10 != null) {
                                                    StyledAppCompatTextView binding10 = (StyledAppCompatTextView) constraint10;
                                                    _id_required = ViewIds.labelPaymentPeriodicity;
                                                    View constraint11 = ViewUtils.findView(rootLayout, _id_required);
                                                    if (constraint11 != null) {
                                                        StyledAppCompatTextView binding11 = (StyledAppCompatTextView) constraint11;
                                                        _id_required = ViewIds.labelSecondOption;
                                                        View constraint12 = ViewUtils.findView(rootLayout, _id_required);
                                                        if (constraint12 != null) {
                                                            StyledAppCompatTextView binding12 = (StyledAppCompatTextView) constraint12;
                                                            _id_required = ViewIds.labelThirdOption;
                                                            View constraint13 = ViewUtils.findView(rootLayout, _id_required);
                                                            if (constraint13 != null) {
                                                                StyledAppCompatTextView binding13 = (StyledAppCompatTextView) constraint13;
                                                                _id_required = ViewIds.optionsContainer;
                                                                View constraint14 = ViewUtils.findView(rootLayout, _id_required);
                                                                if (constraint14 != null) {
                                                                    LinearLayout binding14 = (LinearLayout) constraint14;
                                                                    _id_required = ViewIds.paymentPeriodicity;
                                                                    View constraint15 = ViewUtils.findView(rootLayout, _id_required);
                                                                    if (constraint15 != null) {
                                                                        StyledAppCompatTextView binding15 = (StyledAppCompatTextView) constraint15;
                                                                        _id_required = ViewIds.periodLabel;
                                                                        View constraint16 = ViewUtils.findView(rootLayout, _id_required);
                                                                        if (constraint16 != null) {
                                                                            StyledAppCompatTextView binding16 = (StyledAppCompatTextView) constraint16;
                                                                            _id_required = ViewIds.ratesBtn;
                                                                            View constraint17 = ViewUtils.findView(rootLayout, _id_required);
                                                                            if (constraint17 != null) {
                                                                                StyledAppCompatTextView binding17 = (StyledAppCompatTextView) constraint17;
                                                                                _id_required = ViewIds.secondOption;
                                                                                View constraint18 = ViewUtils.findView(rootLayout, _id_required);
                                                                                if (constraint18 != null) {
                                                                                    StyledAppCompatTextView binding18 = (StyledAppCompatTextView) constraint18;
                                                                                    _id_required = ViewIds.thirdOption;
                                                                                    View constraint19 = ViewUtils.findView(rootLayout, _id_required);
                                                                                    if (constraint19 != null) {
                                                                                        StyledAppCompatTextView binding19 = (StyledAppCompatTextView) constraint19;
                                                                                        // The constructor receives the root, the button
                                                                                        // holder and the nineteen views in the same order as
                                                                                        // the lookups above, which follow the alphabetical
                                                                                        // order of their IDs.
                                                                                        FormBinding binding20 = new FormBinding((LinearLayout) rootLayout,buttonHolder, binding1, binding2, binding3, binding4, binding5,binding6, binding7, binding8, binding9, binding10,binding11, binding12, binding13, binding14, binding15,binding16, binding17, binding18, binding19);

                                                                                        // Added before any text is set; the fields below are
                                                                                        // reached through binding20, so the order does not
                                                                                        // affect what is shown.
                                                                                        contentFrame.addView(binding20.getRoot());

                                                                                        // Calculated mode needs both an amount and a start
                                                                                        // date, while the end date stays optional; for
                                                                                        // example, amount 1000 with a start but no end still
                                                                                        // takes this branch and shows an open-ended term.
                                                                                        if (this.amount != null && this.placementStart != null) {
                                                                                            boolean showActionBtn = !"VIEW".equals(this.actionId);
                                                                                            InvestmentOffer offer = this.offer;
                                                                                            String isoCode = this.isoCode;
                                                                                            // Unboxing is safe here because the branch condition
                                                                                            // checked amount and placementStart for null;
                                                                                            // placementEnd stays boxed because it may be null.
                                                                                            double amount = this.amount;
                                                                                            long placementStart = this.placementStart;
                                                                                            Long placementEnd = this.placementEnd;
                                                                                            boolean isPlacementDatesChanged = this.isPlacementDatesChanged;
                                                                                            Context context = binding20.getRoot().getContext();

                                                                                            ((StyledAppCompatTextView) binding20.hintText).setText(offer.productName);

                                                                                            ((StyledAppCompatTextView) binding20.rightText).setText(offer.productDesc);
                                                                                            ((StyledAppCompatTextView) binding20.rightText).setVisibility(TextUtils.isEmpty(offer.productDesc) ? View.GONE : View.VISIBLE);

                                                                                            ((StyledAppCompatTextView) binding20.footerText).setText(Localization.getLocalizedString(context,
                                                                                                    "MinBalance".equals(offer.documentType) ? StringIds.nsoAmount : StringIds.placementAmount));

                                                                                            ((StyledAppCompatTextView) binding20.checkBox).setText(Localization.getLocalizedString(context, StringIds.expectedIncome));

                                                                                            ((StyledAppCompatTextView) binding20.frameView).setText(Localization.getLocalizedString(context, StringIds.rate));

                                                                                            ((StyledAppCompatTextView) binding20.actionText).setText(Localization.getLocalizedString(context, StringIds.timeTerm));

                                                                                            ((StyledAppCompatTextView) binding20.buttonText).setText(Localization.getLocalizedString(context, StringIds.period));

                                                                                            StyledAppCompatTextView valueText = ((StyledAppCompatTextView) binding20.valueText);
                                                                                            // Formats the requested amount with the currency
                                                                                            // given to the fragment, not a currency taken from
                                                                                            // the offer.
                                                                                            AmountFormatter.formatInto(valueText, amount, null, isoCode);

                                                                                            // Both stay null when the offer has no calculation
                                                                                            // or no rate scale matches, so the rate field is set
                                                                                            // to null, which TextView shows as empty, and the
                                                                                            // options binder receives null.
                                                                                            String rateText = null;
                                                                                            String canChangeRate = null;

                                                                                            if (offer.hasCalculation()) {
                                                                                                StyledAppCompatTextView maskedField = ((StyledAppCompatTextView) binding20.maskedFieldFour);
                                                                                                AmountFormatter.formatInto(maskedField, offer.expectedIncome, null, isoCode);

                                                                                                StyledAppCompatTextView maskedField2 = ((StyledAppCompatTextView) binding20.maskedFieldFive);
                                                                                                // Two decimals and a literal percent sign, formatted
                                                                                                // with the formatter's ROOT_LOCALE so the output
                                                                                                // does not follow the device locale; for example, an
                                                                                                // interestRate of 7.5 becomes 7.50 followed by a
                                                                                                // percent sign.
                                                                                                String formattedRate = String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", offer.interestRate);
                                                                                                maskedField2.setText(formattedRate);

                                                                                                // Linear search for the scale whose id equals
                                                                                                // offer.rateScaleId; rateScales must be non-null
                                                                                                // here, and so must rateScaleId, because equals is
                                                                                                // called on it.
                                                                                                for (InvestmentOffer.RateScale scale : offer.rateScales) {
                                                                                                    if (offer.rateScaleId.equals(scale.id)){
                                                                                                        canChangeRate = scale.canChangeRate ? "1" : "0";
                                                                                                        rateText = scale.periodicityName;
                                                                                                        break;
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            // The start date is formatted once and used by both
                                                                                            // period templates below.
                                                                                            String fromDate = DateUtils.formatDate(placementStart);

                                                                                            String daysString;
                                                                                            String periodString;
                                                                                            // With an end date the term shows a day count and a
                                                                                            // from-to period; without one it shows the
                                                                                            // open-ended string and a from-only period.
                                                                                            if (placementEnd != null) {
                                                                                                // The day count comes from DateUtils.daysBetween on
                                                                                                // the two stored values and is put into the short
                                                                                                // day-count template.
                                                                                                long days = DateUtils.daysBetween(placementStart, placementEnd);
                                                                                                String toDate = DateUtils.formatDate(placementEnd);
                                                                                                daysString = Localization.getLocalizedFormat(context, StringIds.shortDaysCountTmpl, days);
                                                                                                periodString = Localization.getLocalizedFormat(context, StringIds.fromDateToDateTmpl, fromDate, toDate);
                                                                                            } else {
                                                                                                daysString = Localization.getLocalizedString(context, StringIds.posteRestante);
                                                                                                periodString = Localization.getLocalizedFormat(context, StringIds.fromDateTmpl, fromDate);
                                                                                            }

                                                                                            ((StyledAppCompatTextView) binding20.captionText).setText(daysString);

                                                                                            ((StyledAppCompatTextView) binding20.maskedFieldTwo).setVisibility(isPlacementDatesChanged ? View.VISIBLE : View.GONE);

                                                                                            ((StyledAppCompatTextView) binding20.titleText).setText(periodString);

                                                                                            ((StyledAppCompatTextView) binding20.maskedFieldOne).setText(rateText);

                                                                                            // DepositOptionsBinder takes its flags as "1" or "0"
                                                                                            // strings, so each boolean is converted before the
                                                                                            // call.
                                                                                            LinearLayout layout = ((LinearLayout) binding20.secondaryLayout);
                                                                                            String documentType = offer.documentType;
                                                                                            String isCapitalization = offer.capitalization ? "1" : "0";
                                                                                            String canChangeTimeTerm = offer.canChangeTimeTerm ? "1" : "0";
                                                                                            // In this mode the amount flag is the matched
                                                                                            // scale's canChangeRate, so it is null when no scale
                                                                                            // matched.
                                                                                            String canChangeAmount = canChangeRate;
                                                                                            String micalciEnabled = offer.micalciEnabled ? "1" : "0";
                                                                                            String canTransfer = offer.canTransfer ? "1" : "0";
                                                                                            String isDopExists = offer.dopExists ? "1" : "0";
                                                                                            DepositOptionsBinder.showDepositOptions(layout, documentType, isCapitalization, canChangeTimeTerm, canChangeAmount, micalciEnabled, canTransfer, isDopExists);

                                                                                            ((StyledAppCompatTextView) binding20.leftText).setVisibility(TextUtils.isEmpty(offer.infoUrl) ? View.GONE : View.VISIBLE);

                                                                                            ((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).setText(Localization.getLocalizedString(context, StringIds.checkout));

                                                                                            ((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).setVisibility(showActionBtn ? View.GONE : View.VISIBLE);

                                                                                            StyledAppCompatTextView openRateBtn = ((StyledAppCompatTextView) binding20.maskedFieldThree);
                                                                                            // The rate-scales control gets listener index 0 in
                                                                                            // this mode; general-terms mode uses 2 for the same
                                                                                            // control.
                                                                                            openRateBtn.setOnClickListener(new InvestmentOfferClickListener(this, offer, 0));

                                                                                            // The info control only gets a listener when it is
                                                                                            // visible, meaning offer.infoUrl is non-empty.
                                                                                            if (((StyledAppCompatTextView) binding20.leftText).getVisibility() == View.VISIBLE) {
                                                                                                ((StyledAppCompatTextView) binding20.leftText).setOnClickListener(new InvestmentOfferClickListener(this, offer, 1));
                                                                                            }

                                                                                            // The listener is attached only when the button
                                                                                            // ended up visible, and it uses main-action index 0
                                                                                            // in this mode.
                                                                                            if (((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).getVisibility() == View.VISIBLE) {
                                                                                                ((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).setOnClickListener(new InvestmentOfferMainActionClickListener(this, 0));
                                                                                            }
                                                                                        } else {
                                                                                            // General-terms mode: the offer's per-currency
                                                                                            // settings are shown instead of a calculated
                                                                                            // placement.
                                                                                            InvestmentOffer offer = this.offer;
                                                                                            String isoCode = this.isoCode;
                                                                                            Context context = binding20.getRoot().getContext();
                                                                                            // Builds the per-currency map on first use; this
                                                                                            // changes the offer object itself, so later draws
                                                                                            // reuse the map.
                                                                                            if (offer.settingsByCurrency == null) {
                                                                                                offer.initSettingsByCurrency();
                                                                                            }

                                                                                            ((StyledAppCompatTextView) binding20.hintText).setText(offer.productName);

                                                                                            ((StyledAppCompatTextView) binding20.rightText).setText(offer.productDesc);
                                                                                            ((StyledAppCompatTextView) binding20.rightText).setVisibility(TextUtils.isEmpty(offer.productDesc) ? View.GONE : View.VISIBLE);

                                                                                            ((StyledAppCompatTextView) binding20.footerText).setText(Localization.getLocalizedString(context, StringIds.rate));

                                                                                            ((StyledAppCompatTextView) binding20.checkBox).setText(Localization.getLocalizedString(context, StringIds.amount));

                                                                                            ((StyledAppCompatTextView) binding20.frameView).setText(Localization.getLocalizedString(context, StringIds.timeTerm));

                                                                                            // Returns null when the offer has no settings for
                                                                                            // this currency, and then the rate, amount and term
                                                                                            // values are left unset.
                                                                                            NumericSettings numeric = (NumericSettings) offer.settingsByCurrency.get(isoCode);

                                                                                            if (numeric != null) {
                                                                                                Object[] args2 = new Object[1];
                                                                                                // Two decimals in the root locale, then put into the
                                                                                                // percent template; for example, a rate of 5 becomes
                                                                                                // 5.00 inside the template.
                                                                                                Object rateStr = String.format(NumberFormatter.ROOT_LOCALE, "%.2f", numeric.rate);
                                                                                                args2[0] = rateStr;
                                                                                                CharSequence rateTxt2 = Localization.getLocalizedFormat(context, StringIds.toPercentTmpl, args2);

                                                                                                ((StyledAppCompatTextView) binding20.valueText).setText(rateTxt2);

                                                                                                // Only the local copy changes, so amounts below show
                                                                                                // the currency symbol when one is known, while the
                                                                                                // isoCode field keeps the ISO code for downloads.
                                                                                                String symbol = AmountFormatter.symbolFor(isoCode);
                                                                                                if (symbol != null) {
                                                                                                    isoCode = symbol;
                                                                                                }

                                                                                                String possibleMinAmount = null;
                                                                                                String possibleMaxAmount = null;

                                                                                                // A minimum is shown only when it is above zero, so
                                                                                                // 0 means no lower bound; a maximum is shown
                                                                                                // whenever it is present, even when it is 0.
                                                                                                if (numeric.minValue != null && Double.compare(numeric.minValue, 0.0) > 0) {
                                                                                                    String formN = NumberFormatter.formatAmount(numeric.minValue, null, -1, -1);
                                                                                                    possibleMinAmount = String.format("%s %s", formN, isoCode);
                                                                                                }

                                                                                                if (numeric.maxValue != null) {
                                                                                                    String formN = NumberFormatter.formatAmount(numeric.maxValue, null, -1, -1);
                                                                                                    possibleMaxAmount = String.format("%s %s", formN, isoCode);
                                                                                                }

                                                                                                String depositRangeFrom = null;
                                                                                                // Picks the template from which bounds exist; for
                                                                                                // example, min 100 and max 5000 give the range
                                                                                                // template, and min 100 alone gives the from
                                                                                                // template.
                                                                                                if (possibleMinAmount != null && possibleMaxAmount != null) {
                                                                                                    depositRangeFrom = Localization.getLocalizedFormat(context, StringIds.rangeAmountTmpl, possibleMinAmount, possibleMaxAmount);
                                                                                                } else if (possibleMinAmount != null) {
                                                                                                    depositRangeFrom = Localization.getLocalizedFormat(context, StringIds.fromAmountTmpl, possibleMinAmount);
                                                                                                } else if (possibleMaxAmount != null) {
                                                                                                    depositRangeFrom = Localization.getLocalizedFormat(context, StringIds.toDateTmpl, possibleMaxAmount);
                                                                                                }

                                                                                                ((StyledAppCompatTextView) binding20.maskedFieldFour).setText(depositRangeFrom);

                                                                                                String daysCountStr = null;
                                                                                                // Four cases for the term in days: no bounds gives
                                                                                                // the open-ended string, both bounds give a range,
                                                                                                // and one bound gives an up-to or from template; for
                                                                                                // example, minInt 30 with no maxInt gives the from
                                                                                                // template with "30".
                                                                                                if (numeric.minInt == null && numeric.maxInt == null) {
                                                                                                    String posteRestanteStr = Localization.getLocalizedString(context, StringIds.posteRestante);
                                                                                                    daysCountStr = posteRestanteStr;
                                                                                                } else if (numeric.minInt != null && numeric.maxInt != null) {
                                                                                                    daysCountStr = Localization.getLocalizedFormat(context, StringIds.rangeCountDaysTmpl, String.valueOf(numeric.minInt), String.valueOf(numeric.maxInt));
                                                                                                } else if (numeric.maxInt != null) {
                                                                                                    daysCountStr = Localization.getLocalizedFormat(context, StringIds.toCountDaysTmpl, String.valueOf(numeric.maxInt));
                                                                                                } else {
                                                                                                    daysCountStr = Localization.getLocalizedFormat(context, StringIds.fromCountDaysTmpl, String.valueOf(numeric.minInt));
                                                                                                }

                                                                                                ((StyledAppCompatTextView) binding20.maskedFieldFive).setText(daysCountStr);
                                                                                            }

                                                                                            ((StyledAppCompatTextView) binding20.actionText).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.captionText).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.buttonText).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.titleText).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.maskedFieldTwo).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.labelLayout).setVisibility(View.GONE);
                                                                                            ((StyledAppCompatTextView) binding20.maskedFieldOne).setVisibility(View.GONE);
                                                                                            // False when there are no settings for this
                                                                                            // currency, and the result is passed to the options
                                                                                            // binder as its amount flag.
                                                                                            boolean allowMicalci = numeric != null && numeric.enabled;

                                                                                            LinearLayout layout2 = ((LinearLayout) binding20.secondaryLayout);
                                                                                            String documentType2 = offer.documentType;
                                                                                            String isCapitalization2 = offer.capitalization ? "1" : "0";
                                                                                            String canChangeTimeTerm2 = offer.canChangeTimeTerm ? "1" : "0";
                                                                                            // Unlike the calculated mode, the amount flag here
                                                                                            // comes from the currency settings, not from a rate
                                                                                            // scale.
                                                                                            String canChangeAmount2 = allowMicalci ? "1" : "0";
                                                                                            String micalciEnabled2 = offer.micalciEnabled ? "1" : "0";
                                                                                            String canTransfer2 = offer.canTransfer ? "1" : "0";
                                                                                            String isDopExists2 = offer.dopExists ? "1" : "0";
                                                                                            DepositOptionsBinder.showDepositOptions(layout2, documentType2, isCapitalization2, canChangeTimeTerm2, canChangeAmount2, micalciEnabled2, canTransfer2, isDopExists2);

                                                                                            ((StyledAppCompatTextView) binding20.leftText).setVisibility(TextUtils.isEmpty(offer.infoUrl) ? View.GONE : View.VISIBLE);

                                                                                            ((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).setText(Localization.getLocalizedString(context, StringIds.calculate));

                                                                                            StyledAppCompatTextView openRateBtn = ((StyledAppCompatTextView) binding20.maskedFieldThree);
                                                                                            // Indices 2 and 3 mark the general-terms mode for
                                                                                            // the same two controls that use 0 and 1 in
                                                                                            // calculated mode.
                                                                                            openRateBtn.setOnClickListener(new InvestmentOfferClickListener(this, offer, 2));

                                                                                            if (((StyledAppCompatTextView) binding20.leftText).getVisibility() == View.VISIBLE) {
                                                                                                ((StyledAppCompatTextView) binding20.leftText).setOnClickListener(new InvestmentOfferClickListener(this, offer, 3));
                                                                                            }

                                                                                            ((StyledGradientButton) ((ButtonHolder) binding20.rootView).button).setOnClickListener(new InvestmentOfferMainActionClickListener(this, 1));
                                                                                        }
                                                                                        // Success returns here, so the two throws below run
                                                                                        // only when some lookup failed.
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
                }
            }
            // Reached when the action button was found but a later view was missing.
            String resourceName = rootLayout.getResources().getResourceName(_id_required);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Reached when the action button itself was missing.
        String resourceName = rootLayout.getResources().getResourceName(_id_required);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Clears the pending flag and removes both root-view tags that onDownloadClick set, which ends
     * tracking for that download.
     */
    private void cancelDownloadAttachment() {
        this.isDownloadAttachmentFired = false;
        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    /**
     * Does nothing when the fragment is detached from its activity; otherwise it dismisses the
     * dialog that showProgressWithCancel opened.
     */
    private void hideProgress() {
        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) context.getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.dismissMessageDialog(activity);
    }

    /**
     * Skipped when the fragment has no activity, although onDownloadClick still sets the pending
     * flag and starts the download afterwards.
     */
    private void showProgressWithCancel() {
        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) context.getActivity();
        if (activity == null) {
            return;
        }
        // The cancel callback keeps a reference to this controller so that a cancel in the dialog
        // can reach it.
        ControllerDispatchCallback cancelClickListener = new ControllerDispatchCallback(13, this);
        DialogHelper.showMessageDialog(activity, Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess), cancelClickListener);
    }

    /**
     * A cancel that arrives after the download has finished or failed finds the flag cleared and
     * does nothing.
     */
    void onCancelProgress(Bundle arguments) {
        if (this.isDownloadAttachmentFired) {
            this.cancelDownloadAttachment();
        }
    }

    @Override
    public void onDownloadClick(String action) {
        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        // Without a view there is nowhere to store the tags, so no progress dialog is shown and no
        // download starts.
        if (context.getView() == null) {
            return;
        }

        // The dialog and the flag are set before dispatching, so a result or a cancel arriving at
        // any point finds consistent state.
        this.showProgressWithCancel();
        this.isDownloadAttachmentFired = true;

        // Capacity 4 matches the four entries put into the bundle.
        Bundle exporData = new Bundle(4);
        exporData.putString("DocumentType", this.offer.documentType);
        exporData.putString("ActionID", "DOWNLOAD");
        exporData.putString("BankRecordID", this.offer.bankRecordId);
        exporData.putString("CURRENCY_CODE", this.isoCode);

        StringBuilder sb = new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadInvestmentRateScalesDataWorker.");
        // The queue key is a fixed prefix with UiUtils.appendTimestamp applied to it, and it is
        // stored on the view below.
        String queue = UiUtils.appendTimestamp(sb);

        // The plain tag holds the queue key and the keyed tag holds this controller;
        // cancelDownloadAttachment clears both.
        context.getView().setTag(queue);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        MBSClient client = MBSClient.instance;
        androidx.appcompat.widget.y_2 controller = client.notificationController;
        AccountRegistry registry = (AccountRegistry) controller.d_3;
        // Hands the context, queue key, registry, a fixed request code and the export bundle to
        // the client's notification controller.
        controller.z(this.context, queue, registry, 155, exporData);
    }

    @Override
    public void onFileDownloaded(File file) {
        // The dialog is closed and tracking is cleared before the file opens, so a late cancel
        // cannot act on a finished download.
        this.hideProgress();
        this.cancelDownloadAttachment();

        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        Context ctx = context.getContext();
        // The file is opened only while the fragment is still attached; otherwise it is simply not
        // shown.
        if (ctx != null) {
            FileUtils.openFile(ctx, file);
        }
    }

    @Override
    public void onFileDownloadFailed() {
        // Same cleanup as on success, without opening anything.
        this.hideProgress();
        this.cancelDownloadAttachment();
    }

    @Override
    public void onExportFailed() {
        // no-op
    }

    @Override
    public void onExportDone() {
        // no-op
    }

    /**
     * The offer is returned to the screen that listens for "action_request_key" on the parent
     * fragment manager.
     */
    @Override
    public void onActionClick() {
        Bundle arguments = new Bundle(1);
        arguments.putParcelable("InvestmentOffer", this.offer);

        androidx.fragment.app.DialogFragment context = (androidx.fragment.app.DialogFragment) this.context;
        // The dialog is dismissed first, and the result is posted afterwards through the same
        // fragment.
        context.dismiss();

        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.context;
        fragment.getParentFragmentManager().setFragmentResult("action_request_key", arguments);
    }

    @Override
    public void openUrlClick(String url) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        androidx.fragment.app.Fragment context = (androidx.fragment.app.Fragment) this.context;
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        context.requireContext().startActivity(browserIntent);
    }
}
