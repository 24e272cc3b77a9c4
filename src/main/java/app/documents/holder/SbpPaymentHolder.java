/*
 * Binds an SBP payment to a list row whose views are located once in the constructor and kept in a
 * FreeDocumentBinding. The incoming flag, fixed at construction, decides in bindPayment which
 * payment fields fill the three text lines. It also decides whether the operation-type label can
 * appear, which happens only for outgoing "SystemFastPayBack" documents. bindPayment reads the
 * fields by key, formats the amount and status, tints the status indicator, and sets the pick icon
 * from its two flags. The constructor throws with the name of the first missing view, so binding
 * is set on every holder that is built.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.binding.FreeDocumentBinding;
import app.dialogs.ViewUtils;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import androidx.core.content.ContextCompat;
import app.graphics.DrawableTint;

import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

/**
 * List item for an SBP payment.
 */
public final class SbpPaymentHolder extends RecyclerView.ViewHolder {
  public final FreeDocumentBinding binding;
  /**
   * Set once per holder and read on every bind, so a holder keeps the same line layout for every
   * payment bound to it.
   */
  public final boolean incoming;

  public SbpPaymentHolder(View view, final boolean incoming) {
    super(view);
    int id = ViewIds.amount;
    final StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
    if (amountView != null) {
      id = ViewIds.ground;
      final StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
      if (groundView != null) {
        id = ViewIds.image;
        final StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, id);
        if (imageView != null) {
          // The root is cast once and passed twice to FreeDocumentBinding, both as the root and as
          // a separate layout argument.
          final ConstraintLayout layout = (ConstraintLayout) view;
          id = ViewIds.operation_type;
          final StyledAppCompatTextView operationTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
          if (operationTypeView != null) {
            id = ViewIds.phone_number;
            final StyledAppCompatTextView phoneNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (phoneNumberView != null) {
              id = ViewIds.pick_icon;
              final ImageView pickIconView = (ImageView) ViewUtils.findChildViewById(view, id);
              if (pickIconView != null) {
                id = ViewIds.status;
                final StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (statusView != null) {
                  id = ViewIds.status_indicator;
                  final ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(view, id);
                  if (statusIndicatorView != null) {
                    id = ViewIds.title;
                    final StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (titleView != null) {
                      binding = new FreeDocumentBinding(layout, amountView, groundView, imageView, layout,
                          operationTypeView, phoneNumberView, pickIconView, statusView, statusIndicatorView, titleView);
                      // The final field is assigned only here; the throw path below needs no value
                      // for it because the exception ends construction.
                      this.incoming = incoming;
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
    // Reached only when a lookup returned null; id then names the first missing view in the order
    // amount, ground, image, operation type, phone number, pick icon, status, status indicator,
    // title.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void bindPayment(final SbpPayment payment, boolean hideStatusIcon, boolean selected) {
    final String sender = payment.getStringValue("ReceiverPAM");
    final String phone = DocumentUtils2.normalizePhone(payment.getStringValue("ReceiverID"));
    final double amount = payment.getAmount("Amount");
    // amountStr holds the value read under "CurrCode", not a formatted amount; it is passed to
    // setAmountText together with the numeric amount.
    final String amountStr = payment.getStringValue("CurrCode");
    final String info = payment.getStringValue("Ground");
    final String statusDesc = ConversionStyles.formatStatusText(payment.getDocumentType(), payment.status);
    final int statusBackgroundColor = ConversionStyles.getStatusColor(itemView.getContext(), payment.status);

    final String line1, line2, line3;
    // Incoming rows show the normalized phone, the document type's full title, then the
    // ReceiverPAM value; outgoing rows show ReceiverPAM, the phone, then the Ground text. For
    // example, an outgoing payment puts ReceiverPAM in the title view and Ground in the ground
    // view.
    if (incoming) {
      line1 = phone;
      line2 = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), payment.getDocumentType());
      line3 = sender;
    } else {
      line1 = sender;
      line2 = phone;
      line3 = info;
    }

    ((StyledAppCompatTextView) binding.title).setText(line1);
    ((StyledAppCompatTextView) binding.phoneNumber).setText(line2);
    ((StyledAppCompatTextView) binding.ground).setText(line3);
    AmountFormatter.setAmountText((StyledAppCompatTextView) binding.amount, amount, "-", amountStr);

    ((StyledAppCompatTextView) binding.operationType).setVisibility(
        (!incoming && "SystemFastPayBack".equals(payment.getDocumentType()))
            ? View.VISIBLE
            : View.GONE
    );

    ((StyledAppCompatTextView) binding.status).setText(statusDesc);
    // The indicator drawable is tinted with the status color, and its visibility is then copied
    // from the status text, so the indicator and label show or hide together.
    DrawableTint.applyTint(((ImageView) binding.statusIndicator).getDrawable(), statusBackgroundColor);
    ((ImageView) binding.statusIndicator).setVisibility(((StyledAppCompatTextView) binding.status).getVisibility());

    final ImageView imageView = (ImageView) binding.pickIcon;
    // When hidden, the current drawable is left in place; otherwise it is replaced on every bind,
    // with a check mark for selected rows and a ring for the rest.
    if (hideStatusIcon) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setImageDrawable(ContextCompat.getDrawable(
          binding.getRoot().getContext(),
          selected
              ? DrawableIds.ic_item_check
              : DrawableIds.ic_ring
      ));
      // Set to VISIBLE explicitly because a recycled holder may still be GONE from an earlier bind
      // with hideStatusIcon true.
      imageView.setVisibility(View.VISIBLE);
    }
  }
}
