/*
 * Shows a credit offer in a dialog fragment and handles its calculate and download actions. init
 * loads the CreditOffer from the fragment arguments, and draw binds each required child view by
 * hand, fills in the texts, and attaches click listeners that target this controller. Calculate
 * either closes at once or first shows a confirmation dialog; the answer reaches
 * handleConfirmDialogResult through a static entry point. Closing dismisses the dialog and posts
 * the offer with a "ShowCalculator" flag under "calc_action_request_key". Download shows a
 * cancellable progress dialog, tags the fragment view with a request tag and this presenter, and
 * starts a background request. The download callbacks or a progress cancel then clear that state.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.adapter.ActionClickListener;
import app.banking.AccountRegistry;
import binding.CreditOfferBinding;
import widget.ButtonHolder;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.dalrelix.Localization;
import app.documents.ui.DocumentActionListener;
import app.documents.ui.ScreenComponent;
import files.FileUtils;
import app.forms.FormContext;
import app.auth.listeners.ClickHandler;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.CreditOffersFragment;
import app.ui.list.UiUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.io.File;
import java.util.List;

public class CreditOfferViewFormController
    implements
    ScreenComponent,
    DocumentActionListener,
    IExportPresenter
{
    private FormContext context;
    /**
     * Set when a download starts and cleared by cancelDownloadAttachment; a progress cancel clears
     * the view tags only while this is true.
     */
    private boolean isDownloadAttachmentFired;
    /**
     * Stays null until init succeeds, and draw does nothing while it is null.
     */
    private CreditOffer offer;

    // Entry points used by the dialog callbacks
    public static void onConfirmDialogResult(CreditOfferViewFormController controller, Bundle params, boolean confirmed)
    {
        // Static forwarding lets callback objects outside this class reach the private handler;
        // onProgressCancelled below does the same.
        controller.handleConfirmDialogResult(params, confirmed);
    }

    public static void onProgressCancelled(CreditOfferViewFormController controller, Bundle params)
    {
        controller.handleProgressCancelled(params);
    }
        
    @Override
    public void onCalculateClick()
    {
        // relDocs values 1 to 4 ask for confirmation first; any other value closes at once with
        // ShowCalculator set to true.
        switch (offer.relDocs)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                showConfirmDialog();
                break;
            default:
                closeForm(true);
                break;
        }
    }
    
    @Override
    public void onDownloadClick(String ibRecordId)
    {
        final androidx.fragment.app.Fragment screen = (androidx.fragment.app.Fragment)this.context;
        // Without a view there is nowhere to store the request tags, so no progress dialog is
        // shown and no request starts.
        if (screen.getView() == null)
            return;

        // The progress dialog is shown before the request starts, so a cancel can arrive while it
        // is still running.
        showProgressWithCancel();

        isDownloadAttachmentFired = true;

        // The request parameters start with an ActionID of "DOWNLOAD"; the product id and the rate
        // scale's currency code are added next.
        Bundle params = org.spongycastle.asn1.cmc.a_2.c(4,
                "ActionID", "DOWNLOAD"
            );
        
        params.putString("BankRecordID", offer.productId);
        params.putString("CURRENCY_CODE", offer.rateScale.currencyCode);

        // The tag joins the worker class name prefix with a timestamp appended by UiUtils. The
        // same tag is stored on the view and passed with the request.
        String tag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.DownloadCreditRateScalesDataWorker."));

        screen.getView().setTag(tag);
        // This keyed tag stores the controller on the view; cancelDownloadAttachment clears it
        // together with the plain tag.
        screen.getView().setTag(ViewIds.PresenterObjectTag, this);
        androidx.appcompat.widget.y_2 controller = MBSClient.instance.notificationController;
        AccountRegistry accountRegistry = (AccountRegistry)controller.d_3;
        // The request goes through the client's notification controller, with this fragment as
        // context, the tag, the shared account registry, the numeric code and the parameters.
        controller.z(this.context, tag, accountRegistry, 163, params);
    }
    
    private void drawView()
    {
        final View view = ((androidx.fragment.app.DialogFragment)this.context).getView();
        if (view == null)
            return;

        final ViewGroup container = (ViewGroup)view.findViewById(ViewIds.data);
        // Clearing the container first makes a repeated draw replace the content.
        container.removeAllViews();
        
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View v = inflater.inflate(LayoutIds.credit_offer_view_layout, container, false);

        // Id of the child view being looked up; reported if it is missing
        int id = ViewIds.actionButton;
        // Each required child is looked up in turn, with id updated before every lookup. If any
        // lookup returns null, control falls through to the throw at the end, which names that id.
        View actionButtonView = ViewUtils.findChildViewById(v, id);
        if (actionButtonView != null)
        {
            ButtonHolder actionButton = ButtonHolder.bind(actionButtonView);
            id = ViewIds.attributesContainer;
            LinearLayout attributesContainer = (LinearLayout)ViewUtils.findChildViewById(v, id);
            if (attributesContainer != null)
            {
                id = ViewIds.commissionsContainer;
                LinearLayout commissionsContainer = (LinearLayout)ViewUtils.findChildViewById(v, id);
                if (commissionsContainer != null)
                {
                    id = ViewIds.description;
                    StyledAppCompatTextView description = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                    if (description != null)
                    {
                        id = ViewIds.divider;
                        StyledView divider = (StyledView)ViewUtils.findChildViewById(v, id);
                        if (divider != null)
                        {
                            id = ViewIds.document_action_item;
                            StyledAppCompatTextView documentActionItem = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                            if (documentActionItem != null)
                            {
                                id = ViewIds.firstOption;
                                StyledAppCompatTextView firstOption = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                if (firstOption != null)
                                {
                                    id = ViewIds.info;
                                    StyledAppCompatTextView info = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                    if (info != null)
                                    {
                                        id = ViewIds.labelThirdOption;
                                        StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                        if (labelThirdOption != null)
                                        {
                                            id = ViewIds.productName;
                                            StyledAppCompatTextView productName = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                            if (productName != null)
                                            {
                                                id = ViewIds.secondOption;
                                                StyledAppCompatTextView secondOption = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                                if (secondOption != null)
                                                {
                                                    id = ViewIds.thirdOption;
                                                    StyledAppCompatTextView thirdOption = (StyledAppCompatTextView)ViewUtils.findChildViewById(v, id);
                                                    if (thirdOption != null)
                                                    {
                                                        // Reached only when all twelve children were found,
                                                        // so the binding gets non-null views.
                                                        CreditOfferBinding binding = new CreditOfferBinding((LinearLayout)v,
                                                                actionButton, attributesContainer, commissionsContainer,
                                                                description, divider, documentActionItem, firstOption, info,
                                                                labelThirdOption, productName, secondOption, thirdOption);
                                                        container.addView(binding.getRoot());

                                                        final CreditOffer offer = this.offer;
                                                        final Context ctx = binding.getRoot().getContext();
                                                        final CreditOffer.RateScale rateScale = offer.rateScale;

                                                        // A textRate scale shows a fixed localized phrase.
                                                        // Otherwise minRate is formatted with two decimals
                                                        // in the root locale, for example 7.5 becomes
                                                        // "7.50", and placed in the from-percent template.
                                                        final String rate = rateScale.textRate
                                                                ? Localization.getLocalizedString(ctx,
                                                                        StringIds.accordingToSelectedLoanConditions)
                                                                : Localization.getLocalizedFormat(ctx, StringIds.fromPercentTmpl,
                                                                        String.format(NumberFormatter.ROOT_LOCALE, "%.2f", rateScale.minRate));

                                                        String currency = rateScale.currencyCode;
                                                        final String currencyName = AmountFormatter.getCurrencySymbol(currency);
                                                        if (currencyName != null)
                                                            currency = currencyName;

                                                        String amountRange = null;
                                                        final Double minAmount = rateScale.minAmount;
                                                        String amountFrom;
                                                        // The lower bound is used only when minAmount is
                                                        // strictly above zero, so null or 0.0 gives no lower
                                                        // bound. The upper bound only needs maxAmount to be
                                                        // non-null.
                                                        if (minAmount != null && Double.compare(minAmount, 0.0) > 0)
                                                            amountFrom = String.format("%s %s",
                                                                    NumberFormatter.formatAmount(minAmount.doubleValue(), null, -1, -1), currency);
                                                        else
                                                            amountFrom = null;

                                                        final Double maxAmount = rateScale.maxAmount;
                                                        String amountTo;
                                                        if (maxAmount != null)
                                                            amountTo = String.format("%s %s",
                                                                    NumberFormatter.formatAmount(maxAmount.doubleValue(), null, -1, -1), currency);
                                                        else
                                                            amountTo = null;

                                                        // With both bounds the range template is used; with
                                                        // only a minimum, the from template; with only a
                                                        // maximum, toDateTmpl. With neither, amountRange
                                                        // stays null and secondOption gets null text.
                                                        if (amountFrom != null && amountTo != null)
                                                            amountRange = Localization.getLocalizedFormat(ctx, StringIds.rangeAmountTmpl, amountFrom, amountTo);
                                                        else if (amountFrom != null)
                                                            amountRange = Localization.getLocalizedFormat(ctx, StringIds.fromAmountTmpl, amountFrom);
                                                        else if (amountTo != null)
                                                            amountRange = Localization.getLocalizedFormat(ctx, StringIds.toDateTmpl, amountTo);

                                                        final String periodUnit = rateScale.periodUnit;
                                                        int minPeriod;
                                                        int maxPeriod;
                                                        // Period unit "3" uses the year bounds and "2" the
                                                        // month bounds. Anything else, null included since
                                                        // equals is called on the literal, uses the generic
                                                        // minPeriod and maxPeriod.
                                                        if ("3".equals(periodUnit))
                                                        {
                                                            minPeriod = rateScale.minYears;
                                                            maxPeriod = rateScale.maxYears;
                                                        }
                                                        else if ("2".equals(periodUnit))
                                                        {
                                                            minPeriod = rateScale.minMonths;
                                                            maxPeriod = rateScale.maxMonths;
                                                        }
                                                        else
                                                        {
                                                            minPeriod = rateScale.minPeriod;
                                                            maxPeriod = rateScale.maxPeriod;
                                                        }

                                                        ((StyledAppCompatTextView)binding.productName).setText(offer.productName);

                                                        final StyledAppCompatTextView descriptionView = (StyledAppCompatTextView)binding.description;
                                                        final String descriptionText = offer.productDesc;
                                                        descriptionView.setText(descriptionText);
                                                        // The description is hidden when null or empty.
                                                        descriptionView.setVisibility(TextUtils.isEmpty(descriptionText) ? View.GONE : View.VISIBLE);

                                                        ((StyledAppCompatTextView)binding.firstOption).setText(rate);
                                                        ((StyledAppCompatTextView)binding.secondOption).setText(amountRange);
                                                        ((StyledAppCompatTextView)binding.labelThirdOption)
                                                                .setText(CreditOffer.RateScale.getPeriodUnitName(ctx, periodUnit, false));
                                                        ((StyledAppCompatTextView)binding.thirdOption)
                                                                .setText(Localization.getLocalizedFormat(ctx, StringIds.rangeAmountTmpl,
                                                                        String.valueOf(minPeriod), String.valueOf(maxPeriod)));

                                                        final List<SimpleDictItem> commissions = offer.commissions;
                                                        // An empty commissions list hides its container and
                                                        // adds no rows.
                                                        final int commissionsVisibility = !commissions.isEmpty() ? View.VISIBLE : View.GONE;
                                                        final LinearLayout commissionsView = (LinearLayout)binding.commissionsContainer;
                                                        commissionsView.setVisibility(commissionsVisibility);
                                                        if (commissionsVisibility == View.VISIBLE)
                                                        {
                                                            for (SimpleDictItem item : commissions)
                                                            {
                                                                // Each commission becomes one plain text line "key -
                                                                // value" in the primary text colour, unlike
                                                                // attributes, which use the label/value row layout.
                                                                StyledAppCompatTextView itemView = new StyledAppCompatTextView(ctx);
                                                                itemView.applyTextColors(StringIds.key_primaryTextColor,
                                                                        ColorIds.primary_text_color, 0, 0);
                                                                itemView.setText(String.format("%s - %s", item.key, item.value));
                                                                commissionsView.addView(itemView);
                                                            }
                                                        }

                                                        final List<SimpleDictItem> attributes = offer.attributes;
                                                        final int attributesVisibility = !attributes.isEmpty() ? View.VISIBLE : View.GONE;
                                                        final LinearLayout attributesView = (LinearLayout)binding.attributesContainer;
                                                        attributesView.setVisibility(attributesVisibility);
                                                        if (attributesVisibility == View.VISIBLE)
                                                        {
                                                            LayoutInflater itemInflater = LayoutInflater.from(ctx);
                                                            for (SimpleDictItem item : attributes)
                                                            {
                                                                View itemView = itemInflater.inflate(LayoutIds.label_value_view_layout,
                                                                        attributesView, false);
                                                                TextView nameView = (TextView)itemView.findViewById(ViewIds.label);
                                                                TextView valueView = (TextView)itemView.findViewById(ViewIds.value);
                                                                nameView.setText(item.key);
                                                                valueView.setText(item.value);
                                                                attributesView.addView(itemView);
                                                            }
                                                        }

                                                        ((StyledAppCompatTextView)binding.documentActionItem)
                                                                .setOnClickListener(new ActionClickListener(2, this, offer));

                                                        // The calculate button gets a ClickHandler bound to
                                                        // this controller and a localized label.
                                                        final ButtonHolder calcButtonHolder = (ButtonHolder)binding.actionButton;
                                                        ((StyledGradientButton)calcButtonHolder.button)
                                                                .setOnClickListener(new ClickHandler(29, this));
                                                        ((StyledGradientButton)calcButtonHolder.button)
                                                                .setText(Localization.getLocalizedString(ctx, StringIds.calculate));

                                                        final View calcButton = (StyledGradientButton)calcButtonHolder.button;
                                                        final boolean calculable = offer.calcAvailable;
                                                        // When calcAvailable is true the button shows and
                                                        // info is hidden; otherwise the reverse, so exactly
                                                        // one of the two is visible.
                                                        calcButton.setVisibility(calculable ? View.VISIBLE : View.GONE);
                                                        ((StyledAppCompatTextView)binding.info).setVisibility(calculable ? View.GONE : View.VISIBLE);
                                                        // Returning here skips the missing-view exception
                                                        // below.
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
        // Reached only when a lookup returned null; id still holds the id from that lookup.
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void handleConfirmDialogResult(Bundle params, boolean confirmed)
    {   
        // Declined gives closeForm(true). Confirmed with relDocs 4 does nothing, and the form
        // stays open. Confirmed with any other relDocs gives closeForm(false).
        if (!confirmed || offer.relDocs != 4)
            closeForm(!confirmed);
    }

    private void cancelDownloadAttachment()
    {
        isDownloadAttachmentFired = false;
        androidx.fragment.app.Fragment screen = (androidx.fragment.app.Fragment)this.context;
        View view = screen.getView();
        if (view != null)
        {
            // Clears both the plain tag and the presenter tag, so the view no longer refers to
            // this controller.
            view.setTag(null);
            screen.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    private void handleProgressCancelled(Bundle params)
    {
        if (isDownloadAttachmentFired)
            cancelDownloadAttachment();
    }

    private void closeForm(boolean cancel)
    {
        Bundle result = new Bundle(2);
        result.putBoolean("ShowCalculator", cancel);
        // The dialog is dismissed first, then the offer and flag are posted to the parent fragment
        // manager under "calc_action_request_key".
        result.putParcelable("CreditOffer", offer);
        ((androidx.fragment.app.DialogFragment)this.context).dismiss();
        ((androidx.fragment.app.Fragment)this.context).getParentFragmentManager().setFragmentResult("calc_action_request_key", result);
    }
    
    private void showProgressWithCancel()
    {
        // Returns without showing anything when the fragment has no activity; hideProgress and
        // showConfirmDialog follow the same rule.
        androidx.appcompat.app.AppCompatActivity a = (androidx.appcompat.app.AppCompatActivity)((androidx.fragment.app.Fragment)this.context).getActivity();
        if (a == null)
            return;
        
        // The callback object is bound to this controller.
        DialogHelper.showMessageDialog(a,
            Localization.getLocalizedString(a, 
            StringIds.dataLoadingInProcess),
            new CreditOfferViewCallback(this)
        );
    }

    private void hideProgress()
    {
        androidx.appcompat.app.AppCompatActivity a = (androidx.appcompat.app.AppCompatActivity)((androidx.fragment.app.Fragment)this.context).getActivity();
        if (a == null)
            return;

        DialogHelper.dismissMessageDialog(a);
    }
    
    private void showConfirmDialog()
    {
        androidx.appcompat.app.AppCompatActivity a = (androidx.appcompat.app.AppCompatActivity)((androidx.fragment.app.Fragment)this.context).getActivity();
        if (a == null)
            return;
        
        CreditOffersFragment.showAlreadyProposedDialog(
            a,
            offer, 
            new CreditOfferViewCallback(this)
        );
    }

    @Override
    public void saveState(Bundle outState)
    {
        // Uses the same "Document" key that init reads from the fragment arguments.
        outState.putParcelable("Document", offer);
    }

    @Override
    public void setContext(FormContext context)
    {
        this.context = context;
    }
    
    @Override
    public void draw()
    {
        if (offer != null)
            drawView();
    }

    @Override
    public void init(Bundle arguments)
    {
        // Reads requireArguments rather than the arguments parameter, and setContext must come
        // first. A missing offer raises IllegalArgumentException.
        offer = (CreditOffer)((androidx.fragment.app.Fragment)context).requireArguments().getParcelable("Document");
        if (offer == null)
            throw new IllegalArgumentException("CreditOffer required for this fragment!");
    }

    @Override
    public void onExportDone()
    {
        
    }

    @Override
    public void onExportFailed()
    {
        
    }

    @Override
    public void onFileDownloaded(File downloadedFile)
    {
        // The progress dialog and request tags are cleared before the file opens. The file opens
        // only if the fragment still has a context.
        hideProgress();
        cancelDownloadAttachment();

        Context ctx = ((androidx.fragment.app.Fragment)this.context).getContext();
        if (ctx != null)
            FileUtils.openFile(ctx, downloadedFile);
    }

    @Override
    public void onFileDownloadFailed()
    {
        // On failure the cleanup is the same, but no file is opened.
        hideProgress();
        cancelDownloadAttachment();
    }
}
