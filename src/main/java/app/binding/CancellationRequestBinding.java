package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;
import widget.ButtonHolder;

/**
 * The views of the screens and cards that bind to it, each under the name its code uses for the
 * view at one constructor position. A name stays null when that position holds a view of another
 * type; where layouts differ, the first position whose view has the expected type is taken.
 */
public final class CancellationRequestBinding {
    public final View root;
    public final ButtonHolder actionsButton;
    public final StyledAppCompatTextView bic;
    public final StyledAppCompatTextView corrAccount;
    public final StyledAppCompatTextView email;
    public final StyledSwitchCompat isBudget;
    public final StyledAppCompatTextView phone;
    public final RecyclerView recyclerView;
    public final Object appbar;
    public final StyledAppCompatTextView bankEmail;
    public final StyledAppCompatTextView firstContactPhone;
    public final StyledAppCompatTextView itemCall;
    public final StyledAppCompatTextView itemCallback;
    public final StyledAppCompatTextView itemChat;
    public final StyledAppCompatTextView itemEmail;
    public final StyledAppCompatTextView labelBankEmail;
    public final StyledAppCompatTextView labelFirstContactPhone;
    public final StyledAppCompatTextView labelSecondContactPhone;
    public final StyledAppCompatTextView secondContactPhone;
    public final LinearLayout actionsContainer;
    public final StyledAppCompatTextView mandatoryFieldsText;
    public final StyledAppCompatTextView notificationText;
    public final StyledAppCompatTextView cancelDocNumberText;
    public final StyledAppCompatTextView cancelDocDateText;
    public final StyledAppCompatTextView cancelDocTypeText;
    public final StyledAppCompatTextView dateText;
    public final StyledAppCompatTextView numberText;
    public final StyledAppCompatTextView warningText;
    public final StyledAppCompatTextView warningLabel;
    public final ButtonHolder mainActionBtn;
    public final StyledAppCompatTextView statusText;
    public final StyledAppCompatTextView cardAccount;
    public final StyledAppCompatTextView cardCurrency;
    public final StyledAppCompatTextView cardType;
    public final StyledAppCompatTextView dateAndNumber;
    public final StyledAppCompatTextView embossedName;
    public final StyledAppCompatTextView ownerName;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView title;

    public CancellationRequestBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10, Object v11, Object v12, Object v13) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.actionsButton = v1 instanceof ButtonHolder ? (ButtonHolder) v1 : null;
        this.bic = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.corrAccount = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.email = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.isBudget = v7 instanceof StyledSwitchCompat ? (StyledSwitchCompat) v7 : null;
        this.phone = v12 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v12 : null;
        this.recyclerView = v13 instanceof RecyclerView ? (RecyclerView) v13 : null;
        this.appbar = v1;
        this.bankEmail = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.firstContactPhone = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.itemCall = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.itemCallback = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.itemChat = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.itemEmail = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.labelBankEmail = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.labelFirstContactPhone = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.labelSecondContactPhone = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.secondContactPhone = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
        this.actionsContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.mandatoryFieldsText = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.notificationText = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.cancelDocNumberText = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.cancelDocDateText = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.cancelDocTypeText = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.dateText = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.numberText = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.warningText = v10 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v10 : null;
        this.warningLabel = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.mainActionBtn = v12 instanceof ButtonHolder ? (ButtonHolder) v12 : v10 instanceof ButtonHolder ? (ButtonHolder) v10 : null;
        this.statusText = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
        this.cardAccount = v2 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v2 : null;
        this.cardCurrency = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.cardType = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.dateAndNumber = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.embossedName = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.ownerName = v11 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v11 : null;
        this.status = v12 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v12 : null;
        this.title = v13 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v13 : null;
    }
}
