/*
 * Binds a payment template to a list row and exposes two of its views through DualViewProvider.
 * The constructor locates eight required child views, throwing with the first missing one's
 * resource name, and stores them with the root in a CreditContractBinding. bindTemplate fills the
 * counterparty name, the template name and the amount. It chooses the amount format by whether the
 * template's currency code resolves to a numeric code.
 */
package app.documents.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;
import app.binding.CreditContractBinding;
import app.dalrelix.CurrencyCodes;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Template;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

/**
 * List item for a payment template.
 */
public final class TemplateHolder extends RecyclerView.ViewHolder implements DualViewProvider {
  /**
   * Assigned only when all eight lookups succeed, so the getters below always read views that were
   * found.
   */
  public final CreditContractBinding binding;

  public TemplateHolder(View view) {
    super(view);
    int id = ViewIds.contractor;
    final StyledAppCompatTextView contractorView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
    if (contractorView != null) {
      id = ViewIds.delete_template_btn;
      final StyledLinearLayout deleteTemplateButton = (StyledLinearLayout) ViewUtils.findChildViewById(view, id);
      if (deleteTemplateButton != null) {
        id = ViewIds.guideline3;
        final Guideline guideline = (Guideline) ViewUtils.findChildViewById(view, id);
        if (guideline != null) {
          id = ViewIds.icon_delete;
          final StyledImageView iconDeleteView = (StyledImageView) ViewUtils.findChildViewById(view, id);
          if (iconDeleteView != null) {
            id = ViewIds.image;
            final StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, id);
            if (imageView != null) {
              // This root must be a LinearLayout, and it is passed twice to the binding, as the
              // root and as a separate layout argument.
              final LinearLayout rootLayout = (LinearLayout) view;
              id = ViewIds.templateAmount;
              final TextViewMasked templateAmountView = (TextViewMasked) ViewUtils.findChildViewById(view, id);
              if (templateAmountView != null) {
                id = ViewIds.template_layout;
                final LinearLayout templateLayout = (LinearLayout) ViewUtils.findChildViewById(view, id);
                if (templateLayout != null) {
                  id = ViewIds.templateName;
                  final StyledAppCompatTextView templateNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                  if (templateNameView != null) {
                    binding = new CreditContractBinding(rootLayout, contractorView, deleteTemplateButton, guideline,
                        iconDeleteView, imageView, rootLayout, templateAmountView, templateLayout, templateNameView);
                    return;
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; id holds the first missing view, in the order contractor,
    // delete button, guideline, delete icon, image, amount, template layout, template name.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void bindTemplate(final Template template) {
    final StyledAppCompatTextView contractorTextView = (StyledAppCompatTextView) binding.contractor;
    // "PaymentOrder" templates show the receiver; every other template type shows the payer name.
    AmountFormatter.setTextOrEmpty(
        contractorTextView,
        "PaymentOrder".equals(template.templateType)
            ? template.receiver
            : template.payerName
    );
    AmountFormatter.setTextOrEmpty((StyledAppCompatTextView) binding.templateName, template.templateName);
    // CurrencyCodes maps the template's currency code to a numeric code; a null result means the
    // code was not matched.
    final String currencyDigitCode = CurrencyCodes.getInstance().getNumericCode(template.currCode);
    // A matched code yields a Currency built from both codes, used to format the amount; an
    // unmatched code leaves the raw amount to setTextMasked with no currency.
    if (currencyDigitCode != null) {
      final Currency currency = new Currency(currencyDigitCode, template.currCode);
      AmountFormatter.setMaskedAmount((TextViewMasked) binding.templateAmount, template.amount, null, currency);
    } else {
      ((TextViewMasked) binding.templateAmount).setTextMasked(template.amount);
    }

  }

  @Override
  public final View getFirstView() {
    // Returns the template content layout, taken from the binding, so every call gives the same
    // instance.
    return (LinearLayout) binding.templateLayout;
  }

  @Override
  public final View getSecondView() {
    // Returns the delete button layout from the binding, the second of the two views
    // DualViewProvider exposes.
    return (StyledLinearLayout) binding.deleteTemplateButton;
  }
}
