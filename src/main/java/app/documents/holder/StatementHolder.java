/*
 * Binds a statement document to a list row whose views are found once in the constructor and held
 * in a k3_2 binding. The constructor checks each required view in turn and throws with the
 * resource name of the first missing one. bindStatement fills the texts, the operation icon and
 * both amounts from the document, using the account currency and a flag that controls the second
 * amount.
 */
package app.documents.holder;

import android.view.View;

import androidx.appcompat.widget.k3_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

/**
 * List item for a statement document.
 */
public final class StatementHolder extends RecyclerView.ViewHolder {
  /**
   * Assigned only when all six child views are found, together with the root layout.
   */
  public final k3_2 binding;

  public StatementHolder(View view) {
    super(view);
    int id = ViewIds.account;
    final StyledAppCompatTextView accountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
    if (accountView != null) {
      id = ViewIds.amount;
      // Both amount views must be TextViewMasked, because the formatter calls in bindStatement
      // write into that type.
      final TextViewMasked amountView = (TextViewMasked) ViewUtils.findChildViewById(view, id);
      if (amountView != null) {
        id = ViewIds.amountNat;
        final TextViewMasked amountNatView = (TextViewMasked) ViewUtils.findChildViewById(view, id);
        if (amountNatView != null) {
          id = ViewIds.customer;
          final StyledAppCompatTextView customerView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
          if (customerView != null) {
            id = ViewIds.ground;
            final StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (groundView != null) {
              id = ViewIds.image;
              final StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, id);
              if (imageView != null) {
                // The root must be a ConstraintLayout, otherwise this cast throws instead of the
                // missing-view error.
                binding = new k3_2((ConstraintLayout) view, accountView, amountView, amountNatView, customerView,
                    groundView, imageView, 7);
                return;
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; id holds the first missing view, in the order account,
    // amount, amountNat, customer, ground, image.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * The document amount, signed by its direction as the main page's operations are, uses the
   * document's currency code, else the account currency; the row shows the operation icon.
   */
  public final void bindStatement(StatementDoc doc, Currency accountCurrency, boolean showAmountNat) {
    ((StyledAppCompatTextView) binding.c).setText(AccountUtils.shortenAccountNumber(doc.accountNumber, false));
    ((StyledAppCompatTextView) binding.f).setText(doc.customer);
    ((StyledAppCompatTextView) binding.g).setText(doc.ground);
    ((StyledImageView) binding.h).setImageDrawable(ThemeUtils.getDrawable(((View) binding.h).getContext(),
        StringIds.key_operationItemIcon, false, DrawableIds.ic_operation));
    AmountFormatter.formatSignedAmount((TextViewMasked) binding.d_3, doc.direction, doc.amount,
        doc.currencyCode != null ? doc.currencyCode : accountCurrency);
    // doc.amountNat is always formatted in Currency.defaultCurrency with gray text; showAmountNat
    // only switches its view between VISIBLE and INVISIBLE, and INVISIBLE keeps the view's space
    // in the layout, unlike GONE.
    AmountFormatter.setMaskedAmountColored((TextViewMasked) binding.e, doc.amountNat, null, Currency.defaultCurrency, ColorIds.text_gray);
    ((TextViewMasked) binding.e).setVisibility(showAmountNat ? View.VISIBLE : View.INVISIBLE);
  }
}
