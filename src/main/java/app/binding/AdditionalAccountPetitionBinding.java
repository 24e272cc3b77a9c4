package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

/**
 * Holds the views of the additional-account petition card. Every field is set only in the
 * constructor, as given.
 */
public final class AdditionalAccountPetitionBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout actionsContainer;
    public final StyledAppCompatTextView attachmentsHeader;
    public final LinearLayout attachmentsList;
    public final StyledAppCompatTextView dateAndNumber;
    public final LinearLayout detailsContainer;
    public final ButtonHolder mainActionBtn;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView title;

    public AdditionalAccountPetitionBinding(LinearLayout root, LinearLayout actionsContainer, StyledAppCompatTextView attachmentsHeader, LinearLayout attachmentsList, StyledAppCompatTextView dateAndNumber, LinearLayout detailsContainer, ButtonHolder mainActionBtn, StyledAppCompatTextView status, StyledAppCompatTextView title) {
        this.root = root;
        this.actionsContainer = actionsContainer;
        this.attachmentsHeader = attachmentsHeader;
        this.attachmentsList = attachmentsList;
        this.dateAndNumber = dateAndNumber;
        this.detailsContainer = detailsContainer;
        this.mainActionBtn = mainActionBtn;
        this.status = status;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
