package app.binding;

import android.view.View;
import android.widget.ImageView;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

/**
 * The views of the rows and screens that bind to it, each under the name its code uses for the
 * view at one constructor position. A name stays null when that position holds a view of another
 * type; title is the first text view of positions 9 and 10.
 */
public final class FreeDocumentBinding {
    public final View root;
    public final TextViewMasked documentDateText;
    public final StyledAppCompatTextView counterpartyText;
    public final StyledImageView attachmentIcon;
    public final StyledImageView conversationIcon;
    public final StyledAppCompatTextView messageText;
    public final ImageView selectionIcon;
    public final StyledImageView unreadIcon;
    public final StyledAppCompatTextView statusText;
    public final ImageView statusIcon;
    public final StyledAppCompatTextView titleText;
    public final StyledGradientButton primaryButton;
    public final StyledAppCompatTextView descriptionView;
    public final StyledAppCompatTextView amountView;
    public final StyledAppCompatTextView amountLabelView;
    public final StyledAppCompatTextView rateLabelView;
    public final StyledAppCompatTextView termLabelView;
    public final StyledMaterialButton secondaryButton;
    public final StyledAppCompatTextView titleView;
    public final StyledAppCompatTextView rateView;
    public final StyledAppCompatTextView termView;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView ground;
    public final StyledAppCompatTextView operationType;
    public final StyledAppCompatTextView phoneNumber;
    public final ImageView pickIcon;
    public final StyledAppCompatTextView status;
    public final ImageView statusIndicator;
    public final StyledAppCompatTextView title;
    public final StyledAppCompatTextView itemActionDelete;
    public final StyledAppCompatTextView itemActionEdit;
    public final StyledAppCompatTextView name;
    public final StyledAppCompatTextView nds;
    public final StyledAppCompatTextView price;
    public final StyledAppCompatTextView units;

    public FreeDocumentBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.documentDateText = v1 instanceof TextViewMasked ? (TextViewMasked) v1 : null;
        this.counterpartyText = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.attachmentIcon = v3 instanceof StyledImageView ? (StyledImageView) v3 : null;
        this.conversationIcon = v4 instanceof StyledImageView ? (StyledImageView) v4 : null;
        this.messageText = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.selectionIcon = v6 instanceof ImageView ? (ImageView) v6 : null;
        this.unreadIcon = v7 instanceof StyledImageView ? (StyledImageView) v7 : null;
        this.statusText = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.statusIcon = v9 instanceof ImageView ? (ImageView) v9 : null;
        this.titleText = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.primaryButton = v1 instanceof StyledGradientButton ? (StyledGradientButton) v1 : null;
        this.descriptionView = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.amountView = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.amountLabelView = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.rateLabelView = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.termLabelView = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.secondaryButton = v7 instanceof StyledMaterialButton ? (StyledMaterialButton) v7 : null;
        this.titleView = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.rateView = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.termView = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.amount = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.ground = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.operationType = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.phoneNumber = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.pickIcon = v7 instanceof ImageView ? (ImageView) v7 : null;
        this.status = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.statusIndicator = v9 instanceof ImageView ? (ImageView) v9 : null;
        this.title = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.itemActionDelete = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.itemActionEdit = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.name = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.nds = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.price = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.units = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
    }

    public View getRoot() {
        return root;
    }
}
