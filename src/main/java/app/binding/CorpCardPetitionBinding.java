package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import widget.ButtonHolder;

/**
 * The views of the block or unblock petition card of a corporate card and of the currency deal
 * card, each under the name its code uses for the view at one constructor position. A name stays
 * null when that position holds a view of another type.
 */
public final class CorpCardPetitionBinding {
    public final View root;
    public final LinearLayout actionsContainer;
    public final StyledAppCompatTextView blockingReason;
    public final StyledAppCompatTextView blockingType;
    public final StyledAppCompatTextView cardAccount;
    public final StyledAppCompatTextView cardType;
    public final StyledAppCompatTextView dateAndNumber;
    public final StyledAppCompatTextView embossedName;
    public final ButtonHolder mainActionButton;
    public final StyledAppCompatTextView period;
    public final StyledAppCompatTextView periodLabel;
    public final StyledAppCompatTextView reasonDescription;
    public final StyledAppCompatTextView reasonDescriptionLabel;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView title;
    public final LinearLayout attachmentsContainer;
    public final StyledAppCompatTextView details;
    public final StyledAppCompatTextView dealType;
    public final StyledAppCompatTextView registrationDate;
    public final StyledAppCompatTextView dealDate;
    public final LinearLayout groundDocsContainer;
    public final StyledAppCompatTextView attachmentsHeader;
    public final StyledAppCompatTextView registrationDateLabel;
    public final StyledAppCompatTextView dateLabel;
    public final StyledAppCompatTextView groundDocsHeader;
    public final StyledAppCompatTextView operationsHeader;
    public final StyledAppCompatTextView numberLabel;
    public final StyledAppCompatTextView note;
    public final View noteLayout;
    public final LinearLayout operationsContainer;
    public final StyledAppCompatTextView dealNumber;

    public CorpCardPetitionBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10, Object v11, Object v12, Object v13, Object v14, Object v15, Object v16, Object v17) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.actionsContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.blockingReason = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.blockingType = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.cardAccount = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.cardType = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.dateAndNumber = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.embossedName = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.mainActionButton = v11 instanceof ButtonHolder ? (ButtonHolder) v11 : null;
        this.period = v12 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v12 : null;
        this.periodLabel = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
        this.reasonDescription = v14 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v14 : null;
        this.reasonDescriptionLabel = v15 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v15 : null;
        this.status = v16 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v16 : null;
        this.title = v17 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v17 : null;
        this.attachmentsContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.details = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.dealType = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.registrationDate = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.dealDate = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.groundDocsContainer = v6 instanceof LinearLayout ? (LinearLayout) v6 : null;
        this.attachmentsHeader = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.registrationDateLabel = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.dateLabel = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.groundDocsHeader = v12 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v12 : null;
        this.operationsHeader = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
        this.numberLabel = v14 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v14 : null;
        this.note = v15 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v15 : null;
        this.noteLayout = v15 instanceof View ? (View) v15 : null;
        this.operationsContainer = v16 instanceof LinearLayout ? (LinearLayout) v16 : null;
        this.dealNumber = v17 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v17 : null;
    }
}
