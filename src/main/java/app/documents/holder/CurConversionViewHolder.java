/*
 * Binds an online currency conversion document to a list row. The constructor verifies seven
 * required child views in a fixed order and throws with the resource name of the first one
 * missing. It also resolves the conversion title and three localized templates once, so each bind
 * reuses them. bind picks the document and debit currency codes, falling back from ISO fields to
 * numeric codes looked up from other fields. It then writes the account, exchange and status
 * lines, tints the indicator, and shows the amount only when one was parsed.
 */
package app.documents.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import bindings.ItemDetailBinding;
import app.dialogs.ViewUtils;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.graphics.DrawableTint;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public final class CurConversionViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;
    public final String conversionLabel;
    public final String creditAccountTemplate;
    public final String debitAccountTemplate;
    public final String exchangeTemplate;

    public CurConversionViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.amount;
        // viewId is reassigned before every lookup, so when a check fails and control drops to the
        // throw below, it names the view that was missing.
        TextViewMasked amountView = (TextViewMasked) ViewUtils.findOptionalView(itemView, viewId);
        if (amountView != null) {
            viewId = ViewIds.credit_account;
            StyledAppCompatTextView creditAccountView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
            if (creditAccountView != null) {
                viewId = ViewIds.debit_account;
                StyledAppCompatTextView debitAccountView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                if (debitAccountView != null) {
                    viewId = ViewIds.exchange_text;
                    StyledAppCompatTextView exchangeTextView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (exchangeTextView != null) {
                        viewId = ViewIds.image;
                        // The image view only has to exist; it is not stored in the binding.
                        if ((StyledImageView) ViewUtils.findOptionalView(itemView, viewId) != null) {
                            ConstraintLayout layout = (ConstraintLayout) itemView;
                            viewId = ViewIds.status;
                            StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                            if (statusView != null) {
                                viewId = ViewIds.status_indicator;
                                ImageView statusIndicatorView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
                                if (statusIndicatorView != null) {
                                    this.binding = new ItemDetailBinding(layout, amountView, creditAccountView, debitAccountView, exchangeTextView, statusView, statusIndicatorView);
                                    // The title and templates depend only on the context, so they
                                    // are computed once per holder instead of on each bind.
                                    this.conversionLabel = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), "OnlineCurConv");
                                    this.debitAccountTemplate = Localization.getLocalizedString(itemView.getContext(), StringIds.curConversionDebitAccount);
                                    this.creditAccountTemplate = Localization.getLocalizedString(itemView.getContext(), StringIds.curConversionCreditAccount);
                                    this.exchangeTemplate = Localization.getLocalizedString(itemView.getContext(), StringIds.curConversionExchangeTextTmpl);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bind(CurConversion item) {
        final String accountDebit = item.getStringValue("AccountDebet");
        final String accountCredit = item.getStringValue("AccountCredit");
        final Double docSum = item.parseAmount("DocSum");
        String currencyCode = item.getStringValue("CurrCodeISO");
        // The document currency is CurrCodeISO when that is non-empty. Otherwise it is the numeric
        // code that CurrencyCodes maps from DocSumCurrency. TextUtils.isEmpty treats null and ""
        // alike.
        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = CurrencyCodes.getInstance().getNumericCode(item.getStringValue("DocSumCurrency"));
        }
        final String debitCurrencyIso = item.getStringValue("CurrCodeISODebet");
        // The debit currency follows the same rule: CurrCodeISODebet, or else the code looked up
        // from CurrCodeDebet.
        final String debitCurrency = TextUtils.isEmpty(debitCurrencyIso) ? CurrencyCodes.getInstance().getNumericCode(item.getStringValue("CurrCodeDebet")) : debitCurrencyIso;
        final ItemDetailBinding binding = this.binding;
        // line2 carries the debit account and line1 the credit account. Each is its template, a
        // space, then the masked account number.
        binding.line2.setText(String.format("%s %s", this.debitAccountTemplate, AccountUtils.maskAccountNumber(accountDebit)));
        final String creditText = String.format("%s %s", this.creditAccountTemplate, AccountUtils.maskAccountNumber(accountCredit));
        binding.line1.setText(creditText);
        // exchangeTemplate is filled with three arguments in this order: the conversion title, the
        // debit currency label, then the document currency label.
        final Object[] formatArgs = {this.conversionLabel, AmountFormatter.getCurrencyLabel(debitCurrency),
                AmountFormatter.getCurrencyLabel(currencyCode)};
        binding.line3.setText(String.format(this.exchangeTemplate, formatArgs));
        final String statusLabel = ConversionStyles.getStatusLabel("OnlineCurConv", item.status);
        int statusTint = ConversionStyles.getStatusTint(this.itemView.getContext(), item.status);
        binding.line4.setText(statusLabel);
        DrawableTint.tint(binding.statusIndicator.getDrawable(), statusTint);
        final TextViewMasked amount = binding.amount;
        // Only a parsed sum is formatted. With a null DocSum the view keeps its old text but is
        // hidden below.
        if (docSum != null) {
            AmountFormatter.format(amount, docSum, null, currencyCode);
        }
        // Visibility is set on every bind because holders are recycled. A row that hid the amount
        // must show it again when it is reused for a document that has a sum.
        amount.setVisibility(docSum != null ? View.VISIBLE : View.GONE);
    }
}
