package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

/**
 * The views of the account details sheet, looked up once when it is created.
 */
public final class BottomFragmentAccountDetailsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final StyledAppCompatTextView accountRestriction;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView availableBalance;
    public final StyledView dividerDocumentFlow;
    public final StyledImageView iconRestrictions;
    public final StyledAppCompatTextView itemAnalytics;
    public final StyledAppCompatTextView itemCorpCards;
    public final StyledAppCompatTextView itemDocumentFlow;
    public final StyledAppCompatTextView itemEdit;
    public final StyledAppCompatTextView itemPayments;
    public final StyledAppCompatTextView itemRequisites;
    public final StyledAppCompatTextView itemStatement;
    public final StyledAppCompatTextView itemStatementDistribution;
    public final StyledAppCompatTextView labelAccountRestriction;
    public final StyledAppCompatTextView labelAvailableBalance;
    public final StyledAppCompatTextView labelCorpCardCount;
    public final StyledAppCompatTextView title;

    public BottomFragmentAccountDetailsBinding(ConstraintLayout root, StyledAppCompatTextView accountRestriction, StyledAppCompatTextView amount, StyledAppCompatTextView availableBalance, StyledView dividerDocumentFlow, StyledImageView iconRestrictions, StyledAppCompatTextView itemAnalytics, StyledAppCompatTextView itemCorpCards, StyledAppCompatTextView itemDocumentFlow, StyledAppCompatTextView itemEdit, StyledAppCompatTextView itemPayments, StyledAppCompatTextView itemRequisites, StyledAppCompatTextView itemStatement, StyledAppCompatTextView itemStatementDistribution, StyledAppCompatTextView labelAccountRestriction, StyledAppCompatTextView labelAvailableBalance, StyledAppCompatTextView labelCorpCardCount, StyledAppCompatTextView title) {
        this.root = root;
        this.accountRestriction = accountRestriction;
        this.amount = amount;
        this.availableBalance = availableBalance;
        this.dividerDocumentFlow = dividerDocumentFlow;
        this.iconRestrictions = iconRestrictions;
        this.itemAnalytics = itemAnalytics;
        this.itemCorpCards = itemCorpCards;
        this.itemDocumentFlow = itemDocumentFlow;
        this.itemEdit = itemEdit;
        this.itemPayments = itemPayments;
        this.itemRequisites = itemRequisites;
        this.itemStatement = itemStatement;
        this.itemStatementDistribution = itemStatementDistribution;
        this.labelAccountRestriction = labelAccountRestriction;
        this.labelAvailableBalance = labelAvailableBalance;
        this.labelCorpCardCount = labelCorpCardCount;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
