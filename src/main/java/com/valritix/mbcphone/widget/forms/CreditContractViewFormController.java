/*
 * Renders a read-only view of a credit contract document inside a dialog fragment. The host must
 * call setContext before init, because init casts the stored context to a Fragment to read the
 * "Document" parcelable from its arguments. draw renders only once a contract is held, and
 * saveState writes it back under the same key. Rendering reads string, long and meta fields from
 * the contract by key. It formats them into a header (product name, tinted status badge, contract
 * number) and a list of caption/value rows, then hands the commission and attribute lists to the
 * view holder.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.binding.CreditContractBinding;
import app.dalrelix.Localization;
import app.documents.ui.CreditContractViewHolder;
import app.documents.ui.ScreenComponent;
import app.graphics.DrawableTint;
import app.forms.FormContext;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.NumberFormatter;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.CreditContract;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class CreditContractViewFormController
    implements ScreenComponent
{
    /**
     * The code casts this to Fragment and DialogFragment, so the object passed to setContext must
     * be the hosting dialog fragment.
     */
    private FormContext context;
    /**
     * Stays null until init succeeds, and draw skips rendering while it is null.
     */
    private CreditContract document;
    
    @Override
    public void saveState(Bundle outState)
    {
        outState.putParcelable("Document", document);
    }

    @Override
    public void setContext(FormContext context)
    {
        this.context = context;
    }
        
    @Override
    public void draw()
    {
        if (document != null)
            drawView();
    }

    private void drawView()
    {
        // getView is null before the fragment's view exists or after it is destroyed, so nothing
        // is drawn then.
        View view = ((androidx.fragment.app.DialogFragment)this.context).getView();
        if (view == null)
            return;
        
        final ViewGroup container = (ViewGroup)view.findViewById(ViewIds.data);
                
        CreditContractViewHolder holder = new CreditContractViewHolder(container);
        
        final CreditContractBinding binding = holder.binding;
        // Removing the old children first means a repeated draw replaces the content instead of
        // stacking a second copy.
        container.removeAllViews();
        container.addView(binding.getRoot());
        
        final CreditContract cc = document;
        final Context ctx = binding.getRoot().getContext();
        
        final String name = cc.getStringValue("ClientProductName");
        // ConversionStyles keys the status title and background colour on the numeric status,
        // while the text colour is the same for every status.
        final String status = ConversionStyles.getTitle("CreditContract", cc.status);
        final int statusBackColor = ConversionStyles.getBackgroundColor(ctx, cc.status);
        final int statusTextColor = ConversionStyles.getTextColor(ctx);
        // The number template is filled with the DocumentNumber value and the formatted document
        // date.
        final String number = Localization.getLocalizedFormat(ctx,
                StringIds.contractNumberFromTmpl, 
                cc.getStringValue("DocumentNumber"), DateUtils.formatDate(cc.documentDate)
            );
        
        final String currencyCode = cc.getStringValue("CurrencyIsoCode");
        final String currencyName = AmountFormatter.getCurrencySymbol(currencyCode);
        // Falls back to the raw ISO code when AmountFormatter has no symbol for it.
        final String currency = currencyName != null ? currencyName : currencyCode;
        
        final BaseMetaField amountField = cc.getMetaField("Amount");
        // A missing Amount field gives 0.0, so the row shows a zero amount instead of failing.
        final double amount = amountField != null ? UiUtils.fieldValue(0.0, amountField) : 0.0;
        final String rateScalePrefix = cc.getStringValue("PeriodUnit");
        
        final Long nullableDateFrom = cc.getLongValue("DateFrom");
        final Long nullableDateTo = cc.getLongValue("DateTo");
        
        final String debtWriteOffAccount = cc.getStringValue("WithdrawalAccount");
        // Looks up the withdrawal account among the current customer's accounts, using the
        // registry held by the client singleton.
        final Account account = ((AccountRegistry)MBSClient.instance.notificationController.d_3)
                .findAccountInGroup(debtWriteOffAccount, AccountUtils.getCurrentCustomerId());
        
        // Uses the branch name only when the account was found and its branchName is not empty;
        // otherwise it shows the formatted withdrawal account number.
        String accountLabel = account != null && !TextUtils.isEmpty(account.branchName) ? 
                account.branchName : AccountUtils.formatAccountNumber(debtWriteOffAccount);
        
        ((StyledAppCompatTextView)binding.productName).setText(name);
        StyledAppCompatTextView statusView = (StyledAppCompatTextView)binding.status;
        statusView.setText(status);
        // Tints the existing background drawable, so the badge keeps its shape while its colour
        // follows the status.
        DrawableTint.applyTint(statusView.getBackground(), statusBackColor);
        statusView.setTextColor(statusTextColor);
        ((StyledAppCompatTextView)binding.contractNumber).setText(number);
        
        final ArrayList<Pair<String,String>> pairs = new ArrayList<>(6);
        
        pairs.add(Pair.create(
               Localization.getLocalizedString(ctx, StringIds.creditAmount), 
               String.format("%s %s", NumberFormatter.formatAmount(amount, null, -1, -1), currency)));
        
        // The caption comes from the period unit through getPeriodUnitName, and the value is the
        // raw Period string.
        pairs.add(Pair.create(CreditOffer.RateScale.getPeriodUnitName(ctx, rateScalePrefix, true),
                cc.getStringValue("Period")));
        
        pairs.add(Pair.create(
                Localization.getLocalizedString(ctx, StringIds.periodOfValidity), 
                Localization.getLocalizedFormat(ctx,
                        StringIds.fromDateToDateTmpl,
                        DateUtils.formatDate(nullableDateFrom),
                        DateUtils.formatDate(nullableDateTo)
                    )));

        // The write-off account row goes through the UiUtils helper, which takes the caption's
        // string id and the same pairs list.
        UiUtils.addCaptionedPair(ctx, StringIds.debtWriteOffAccount, accountLabel, pairs);
        
        final String repaymentCaption = Localization.getLocalizedString(ctx, StringIds.repayment);
        
        final String repaymentLabel = cc.getStringValue("Repayment");
        
        // The repayment row is left out when the value is null or empty.
        if(!TextUtils.isEmpty(repaymentLabel))
            pairs.add(Pair.create(repaymentCaption, repaymentLabel));
                
        final String periodicityCaption = Localization.getLocalizedString(ctx, 
                StringIds.repaymentPeriodicity);
        
        // Starts empty, so the periodicity row is always added, with a blank value when the id is
        // missing or not recognised.
        String periodicityName = "";
                    
        final String periodicityId = cc.getStringValue("Periodicity");
        
        if (periodicityId != null)
        {
            int resourceId = 0;
            // Codes "1" to "6" each pick a string; for example "2" gives onceQuarter. Any other
            // code leaves resourceId at 0.
            switch (periodicityId)
            {
                case "1": 
                    resourceId = StringIds.monthly;
                    break;
                case "2": 
                    resourceId = StringIds.onceQuarter;
                    break;
                case "3": 
                    resourceId = StringIds.onceEveryHalfYear;
                    break;
                case "4": 
                    resourceId = StringIds.annually;
                    break;
                case "5": 
                    resourceId = StringIds.atEndOfTerm;
                    break;
                case "6": 
                    resourceId = StringIds.inAccordanceWithContract;
                    break;
            }
            
            if(resourceId != 0)
                periodicityName = Localization.getLocalizedString(ctx, resourceId);
        }

        pairs.add(Pair.create(periodicityCaption, periodicityName));

        LayoutInflater inflater = LayoutInflater.from(binding.getRoot().getContext());
        
        // Each pair inflates one label/value row, appended to details in the order the pairs were
        // added.
        for (Pair<String, String> pair : pairs)
        {
            ViewGroup details = (LinearLayout)binding.details;
            View v = inflater.inflate(LayoutIds.label_value_view_layout, details, false);
            TextView nameView = (TextView)v.findViewById(ViewIds.label);
            TextView valueView = (TextView)v.findViewById(ViewIds.value);
            nameView.setText(pair.first);
            valueView.setText(pair.second);
            details.addView(v);
        }
        
        // A missing Commissions field gives an empty list, so bindLabelValues always receives a
        // non-null list; Attributes below works the same way.
        final List commissions = cc.getMetaField("Commissions") != null ? (List)cc.getMetaField("Commissions").value : new ArrayList();
        holder.bindLabelValues(
                (LinearLayout)binding.commissionsContainer, 
                (StyledAppCompatTextView)binding.commissionsTitle, 
                commissions);
              
        final List attributes = cc.getMetaField("Attributes") != null ? (List)cc.getMetaField("Attributes").value : new ArrayList();
        holder.bindLabelValues(
                (LinearLayout)binding.attributesContainer,
                (StyledAppCompatTextView)binding.attributesTitle,
                attributes);
    }
    
    @Override
    public void init(Bundle arguments)
    {
        // Reads from requireArguments, not the arguments parameter; requireArguments throws when
        // the fragment has no arguments, and a missing document raises IllegalArgumentException.
        document = (CreditContract)((androidx.fragment.app.Fragment)context).requireArguments().getParcelable("Document");
        if (document == null)
            throw new IllegalArgumentException("CreditContract required for this fragment!");
    }
}
