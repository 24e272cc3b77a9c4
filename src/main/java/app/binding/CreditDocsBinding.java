package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

/**
 * The views of the rows and screens that bind to it, each under the name its code uses for the
 * view at one constructor position. A name stays null when that position holds a view of another
 * type; where layouts differ, the first position whose view has the expected type is taken.
 */
public final class CreditDocsBinding {
    public final View root;
    public final StyledAppCompatTextView accountOpened;
    public final LinearLayout actionsContainer;
    public final View attachmentsList;
    public final LinearLayout contentContainer;
    public final StyledLinearLayout deleteBtnContainer;
    public final StyledLinearLayout editBtnLayout;
    public final StyledAppCompatTextView fieldError;
    public final StyledAppCompatTextView hasCredit;
    public final StyledAppCompatTextView title;
    public final LinearLayout parametersContainer;
    public final StyledAppCompatTextView offerDescription;
    public final StyledAppCompatTextView totalPayment;
    public final StyledAppCompatTextView rate;
    public final StyledAppCompatTextView payment;
    public final StyledAppCompatTextView totalPaymentLabel;
    public final StyledAppCompatTextView paymentLabel;
    public final StyledAppCompatTextView periodUnit;
    public final StyledAppCompatTextView productName;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView period;
    public final LinearLayout attachmentsLayout;
    public final TextViewMasked date;
    public final StyledAppCompatTextView fromToBranchName;
    public final StyledAppCompatTextView message;
    public final StyledAppCompatTextView phoneOfficials;
    public final StyledAppCompatTextView senderOfficials;
    public final StyledAppCompatTextView status;
    public final ImageView statusIndicator;
    public final StyledAppCompatTextView subject;
    public final StyledAppCompatTextView ground;
    public final StyledAppCompatTextView operationDate;
    public final StyledAppCompatTextView operationId;
    public final StyledAppCompatTextView operationTime;
    public final StyledAppCompatTextView operationType;
    public final StyledAppCompatTextView payerFullName;
    public final StyledAppCompatTextView payerPhoneNumber;
    public final StyledAppCompatTextView qrId;
    public final StyledAppCompatTextView qrName;
    public final StyledAppCompatTextView senderBank;

    public CreditDocsBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10, Object v11) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.accountOpened = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.actionsContainer = v2 instanceof LinearLayout ? (LinearLayout) v2 : null;
        this.attachmentsList = v3 instanceof LinearLayout ? (View) v3 : v2 instanceof FrameLayout ? (View) v2 : null;
        this.contentContainer = v4 instanceof LinearLayout ? (LinearLayout) v4 : null;
        this.deleteBtnContainer = v5 instanceof StyledLinearLayout ? (StyledLinearLayout) v5 : null;
        this.editBtnLayout = v6 instanceof StyledLinearLayout ? (StyledLinearLayout) v6 : null;
        this.fieldError = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.hasCredit = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.title = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.parametersContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.offerDescription = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.totalPayment = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.rate = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.payment = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.totalPaymentLabel = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.paymentLabel = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.periodUnit = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.productName = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.amount = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.period = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.attachmentsLayout = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.date = v3 instanceof TextViewMasked ? (TextViewMasked) v3 : null;
        this.fromToBranchName = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.message = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.phoneOfficials = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.senderOfficials = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.status = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.statusIndicator = v10 instanceof ImageView ? (ImageView) v10 : null;
        this.subject = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.ground = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.operationDate = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.operationId = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.operationTime = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.operationType = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.payerFullName = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.payerPhoneNumber = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.qrId = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.qrName = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.senderBank = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
    }

    public View getRoot() {
        return root;
    }

    /** The root of the card, which holds its content. */
    public View getContentLayout() {
        return root;
    }
}
