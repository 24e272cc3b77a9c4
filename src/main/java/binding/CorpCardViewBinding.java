package binding;

import android.widget.LinearLayout;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * The views of the corporate card layout (corp_card_view_layout): the card's account, balances,
 * bank, number, digital card category, currency, expiry, owner names, status and type.
 */
public final class CorpCardViewBinding {
    public final LinearLayout root;
    public final TextViewMasked account;
    public final TextViewMasked balance;
    public final StyledAppCompatTextView bic;
    public final TextViewMasked blockedFunds;
    public final StyledAppCompatTextView branchName;
    public final StyledAppCompatTextView cardNumber;
    public final StyledAppCompatTextView digitalCardCategory;
    public final StyledAppCompatTextView digitalLabel;
    public final StyledAppCompatTextView currency;
    public final StyledAppCompatTextView expiry;
    public final StyledAppCompatTextView ownerName;
    public final StyledAppCompatTextView ownerNameEmbossed;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView type;

    public CorpCardViewBinding(LinearLayout root, TextViewMasked account, TextViewMasked balance,
                               StyledAppCompatTextView bic, TextViewMasked blockedFunds,
                               StyledAppCompatTextView branchName, StyledAppCompatTextView cardNumber,
                               StyledAppCompatTextView digitalCardCategory, StyledAppCompatTextView digitalLabel,
                               StyledAppCompatTextView currency, StyledAppCompatTextView expiry,
                               StyledAppCompatTextView ownerName, StyledAppCompatTextView ownerNameEmbossed,
                               StyledAppCompatTextView status, StyledAppCompatTextView type) {
        this.root = root;
        this.account = account;
        this.balance = balance;
        this.bic = bic;
        this.blockedFunds = blockedFunds;
        this.branchName = branchName;
        this.cardNumber = cardNumber;
        this.digitalCardCategory = digitalCardCategory;
        this.digitalLabel = digitalLabel;
        this.currency = currency;
        this.expiry = expiry;
        this.ownerName = ownerName;
        this.ownerNameEmbossed = ownerNameEmbossed;
        this.status = status;
        this.type = type;
    }
}
