/*
 * Builds a QrItemBinding for a QR payment list row by looking up each required child view in a
 * fixed order. The first lookup that returns null stops the chain, and the constructor throws with
 * that view's resource name, so a holder exists only when every required view is present.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.binding.QrItemBinding;

/**
 * List item for a QR payment.
 */
public final class QrPaymentHolder extends RecyclerView.ViewHolder {
  /**
   * Holds the root layout and the seven text and image views the row uses; it is assigned only on
   * the success path.
   */
  public final QrItemBinding binding;

  public QrPaymentHolder(View view) {
    super(view);
    // id is overwritten before each lookup, so on failure it still holds the missing ID; for
    // example, a row without the date view reaches the throw with id equal to ViewIds.date.
    int id = ViewIds.account;
    final StyledAppCompatTextView accountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
    if (accountView != null) {
      id = ViewIds.amount;
      final StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
      if (amountView != null) {
        id = ViewIds.date;
        final StyledAppCompatTextView dateView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (dateView != null) {
          id = ViewIds.guideline;
          // The guideline and image must exist, but only their presence is checked; neither is
          // passed to the binding.
          if ((Guideline) ViewUtils.findChildViewById(view, id) != null) {
            id = ViewIds.image;
            if ((StyledImageView) ViewUtils.findChildViewById(view, id) != null) {
              id = ViewIds.qr_name;
              final StyledAppCompatTextView qrNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
              if (qrNameView != null) {
                id = ViewIds.status;
                final StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (statusView != null) {
                  id = ViewIds.status_indicator;
                  final ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(view, id);
                  if (statusIndicatorView != null) {
                    id = ViewIds.tsp_name;
                    final StyledAppCompatTextView tspNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (tspNameView != null) {
                      // The root itself must be a ConstraintLayout, otherwise this cast throws
                      // ClassCastException rather than the missing-view error.
                      binding = new QrItemBinding((ConstraintLayout) view, accountView, amountView, dateView,
                          qrNameView, statusView, statusIndicatorView, tspNameView);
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
    // getResourceName turns the integer ID into its resource name for the message, and throws
    // Resources.NotFoundException for an ID the resources do not know.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
