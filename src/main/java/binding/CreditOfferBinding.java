package binding;

import android.widget.LinearLayout;

import widget.ButtonHolder;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

/**
 * The views of the credit offer card (credit_offer_view_layout).
 */
public final class CreditOfferBinding {
    private final LinearLayout root;
    public final ButtonHolder actionButton;
    public final LinearLayout attributesContainer;
    public final LinearLayout commissionsContainer;
    public final StyledAppCompatTextView description;
    public final StyledView divider;
    public final StyledAppCompatTextView documentActionItem;
    public final StyledAppCompatTextView firstOption;
    public final StyledAppCompatTextView info;
    public final StyledAppCompatTextView labelThirdOption;
    public final StyledAppCompatTextView productName;
    public final StyledAppCompatTextView secondOption;
    public final StyledAppCompatTextView thirdOption;

    public CreditOfferBinding(LinearLayout root, ButtonHolder actionButton, LinearLayout attributesContainer,
                              LinearLayout commissionsContainer, StyledAppCompatTextView description, StyledView divider,
                              StyledAppCompatTextView documentActionItem, StyledAppCompatTextView firstOption,
                              StyledAppCompatTextView info, StyledAppCompatTextView labelThirdOption,
                              StyledAppCompatTextView productName, StyledAppCompatTextView secondOption,
                              StyledAppCompatTextView thirdOption) {
        this.root = root;
        this.actionButton = actionButton;
        this.attributesContainer = attributesContainer;
        this.commissionsContainer = commissionsContainer;
        this.description = description;
        this.divider = divider;
        this.documentActionItem = documentActionItem;
        this.firstOption = firstOption;
        this.info = info;
        this.labelThirdOption = labelThirdOption;
        this.productName = productName;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
