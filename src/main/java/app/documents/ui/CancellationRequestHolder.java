/*
 * Inflates the cancellation request card and gathers its child views into a
 * CancellationRequestBinding, failing at once when any expected view is absent. The constructor is
 * the only place views are looked up. The two ActionCardView accessors read the binding it builds
 * to return the main action button and the actions container. Construction must finish before
 * either accessor is called, since both dereference the final binding field.
 */
package app.documents.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.binding.CancellationRequestBinding;
import widget.ButtonHolder;
import app.cards.ActionCardView;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

public final class CancellationRequestHolder implements ActionCardView {
    /**
     * Set once in the constructor and public, so callers can reach any stored view, not only the
     * two the accessors return.
     */
    public final CancellationRequestBinding binding;

    /**
     * Inflates with attachToRoot false, so the root takes its layout params from parent but is not
     * added to it; the caller decides when to add it.
     */
    public CancellationRequestHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.cancellation_request_view_layout, parent, false);
        // viewId is overwritten before each lookup. When a lookup returns null and the nesting
        // falls through, it still holds the id of that first missing view, and the error message
        // below is built from it.
        int viewId = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, viewId);
        // Lookups run in a fixed order, and each nested level is entered only if the previous view
        // was found. For example, if cancelDocNumber is missing, cancelDocumentDate and the later
        // views are never searched.
        if (actionsContainer != null) {
            viewId = ViewIds.cancelDocMandatoryFields;
            StyledAppCompatTextView cancelDocMandatoryFields = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
            if (cancelDocMandatoryFields != null) {
                viewId = ViewIds.cancelDocNotification;
                StyledAppCompatTextView cancelDocNotification = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                if (cancelDocNotification != null) {
                    viewId = ViewIds.cancelDocNumber;
                    StyledAppCompatTextView cancelDocNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                    if (cancelDocNumber != null) {
                        viewId = ViewIds.cancelDocumentDate;
                        StyledAppCompatTextView cancelDocumentDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                        if (cancelDocumentDate != null) {
                            viewId = ViewIds.cancelDocumentType;
                            StyledAppCompatTextView cancelDocumentType = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                            if (cancelDocumentType != null) {
                                viewId = ViewIds.divider;
                                StyledView divider = (StyledView) ViewUtils.findChildViewById(rootView, viewId);
                                if (divider != null) {
                                    viewId = ViewIds.documentDate;
                                    StyledAppCompatTextView documentDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                    if (documentDate != null) {
                                        viewId = ViewIds.documentTypeNumber;
                                        StyledAppCompatTextView documentTypeNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                        if (documentTypeNumber != null) {
                                            viewId = ViewIds.fromWarningCard;
                                            StyledAppCompatTextView fromWarningCard = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                            if (fromWarningCard != null) {
                                                viewId = ViewIds.fromWarningCardLabel;
                                                StyledAppCompatTextView fromWarningCardLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                                if (fromWarningCardLabel != null) {
                                                    viewId = ViewIds.mainActionBtn;
                                                    View mainActionButton = ViewUtils.findChildViewById(rootView, viewId);
                                                    if (mainActionButton != null) {
                                                        // The main action view is not stored directly. It is
                                                        // wrapped by ButtonHolder.bind, and getActionButton
                                                        // later reads the button from that holder.
                                                        ButtonHolder mainActionButtonHolder = ButtonHolder.bind(mainActionButton);
                                                        viewId = ViewIds.status;
                                                        StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                                        if (status != null) {
                                                            // The inflated layout's root must be a LinearLayout,
                                                            // or this cast throws ClassCastException.
                                                            this.binding = new CancellationRequestBinding((LinearLayout) rootView,
                                                                    actionsContainer,
                                                                    cancelDocMandatoryFields, cancelDocNotification, cancelDocNumber,
                                                                    cancelDocumentDate,
                                                                    cancelDocumentType, divider, documentDate,
                                                                    documentTypeNumber,
                                                                    fromWarningCard, fromWarningCardLabel, mainActionButtonHolder, status
                                                            );
                                                            // Returning here is the only way out of the
                                                            // constructor without an exception, so every
                                                            // constructed holder has a non-null binding.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // missing view rather than a bare number.
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final Button getActionButton() {
        // The holder's button must be a StyledGradientButton, or this cast throws
        // ClassCastException.
        return (StyledGradientButton) ((ButtonHolder) binding.mainActionBtn).button;
    }

    @Override
    public final LinearLayout getActionsContainer() {
        return (LinearLayout) binding.actionsContainer;
    }
}
