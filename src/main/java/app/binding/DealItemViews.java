package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.card.MaterialCardView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * The views of a deal card, under the names the deals list uses for the view at each constructor
 * position.
 */
public final class DealItemViews {
    public final MaterialCardView cardView;
    public final ImageView menuButton;
    public final AppCompatTextView numberText;
    public final StyledAppCompatTextView refillDateValue;
    public final StyledAppCompatTextView amountValue;
    public final StyledAppCompatTextView periodValue;
    public final View backgroundView;
    public final ImageView statusIcon;
    public final StyledAppCompatTextView refillDateLabel;
    public final StyledAppCompatTextView amountLabel;
    public final StyledAppCompatTextView periodLabel;
    public final StyledAppCompatTextView rateLabel;
    public final StyledAppCompatTextView termLabel;
    public final AppCompatTextView productNameText;
    public final AppCompatTextView productTypeText;
    public final StyledAppCompatTextView rateValue;
    public final AppCompatTextView statusText;
    public final StyledAppCompatTextView termValue;

    public DealItemViews(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10, Object v11, Object v12, Object v13, Object v14, Object v15, Object v16, Object v17, Object v18) {
        this.cardView = v0 instanceof MaterialCardView ? (MaterialCardView) v0 : null;
        this.menuButton = v1 instanceof ImageView ? (ImageView) v1 : null;
        this.numberText = v3 instanceof AppCompatTextView ? (AppCompatTextView) v3 : null;
        this.refillDateValue = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.amountValue = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.periodValue = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.backgroundView = v7 instanceof View ? (View) v7 : null;
        this.statusIcon = v8 instanceof ImageView ? (ImageView) v8 : null;
        this.refillDateLabel = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.amountLabel = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.periodLabel = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.rateLabel = v12 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v12 : null;
        this.termLabel = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
        this.productNameText = v14 instanceof AppCompatTextView ? (AppCompatTextView) v14 : null;
        this.productTypeText = v15 instanceof AppCompatTextView ? (AppCompatTextView) v15 : null;
        this.rateValue = v16 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v16 : null;
        this.statusText = v17 instanceof AppCompatTextView ? (AppCompatTextView) v17 : null;
        this.termValue = v18 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v18 : null;
    }
}
