package app.binding;

import android.view.View;
import android.widget.ImageView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * The views of the fast-payment rows, each under the name its list uses for the view at one
 * constructor position. A name stays null when that position holds a view of another type.
 */
public final class QrItemBinding {
    public final View root;
    public final StyledAppCompatTextView amountView;
    public final StyledAppCompatTextView bankView;
    public final StyledAppCompatTextView titleView;
    public final StyledAppCompatTextView accountView;
    public final StyledAppCompatTextView refundView;
    public final StyledAppCompatTextView errorView;
    public final ImageView statusIcon;
    public final StyledAppCompatTextView account;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView time;
    public final StyledAppCompatTextView name;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView merchant;

    public QrItemBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.amountView = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.bankView = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.titleView = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.accountView = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.refundView = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.errorView = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.statusIcon = v6 instanceof ImageView ? (ImageView) v6 : v7 instanceof ImageView ? (ImageView) v7 : null;
        this.account = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.amount = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.time = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.name = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.status = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.merchant = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
    }
}
