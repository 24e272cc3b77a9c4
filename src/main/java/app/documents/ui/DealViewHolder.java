/*
 * Inflates the deal layout, looks up each required child view in a fixed order and packs them into
 * a CorpCardPetitionBinding. If any lookup comes back null, construction fails and the error names
 * the first missing view. applyDividers styles a LinearLayout with tinted dividers and reads its
 * context from the binding root, so it can only run after the constructor has succeeded. onClick
 * forwards taps on views with the attachment_layout id to the public itemClickListener, using the
 * Integer tag of the tapped view as the item key. A null listener drops the click.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.binding.CorpCardPetitionBinding;
import listeners.ItemClickListener;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import androidx.core.content.ContextCompat;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;

/**
 * The holder is itself the View.OnClickListener, so a single instance can be set as the click
 * listener on many attachment rows and route them all through onClick.
 */
public final class DealViewHolder implements View.OnClickListener {
    /**
     * Assigned exactly once, on the success path of the constructor; every other path throws, so a
     * constructed holder always has a complete binding.
     */
    public final CorpCardPetitionBinding binding;
    /**
     * Read at click time rather than captured, so assigning or replacing it after rows were wired
     * still takes effect; null means clicks are ignored.
     */
    public ItemClickListener itemClickListener;

    /**
     * Inflation uses attachToRoot false, so parent only supplies context and layout params; the
     * root view is returned detached and the caller must add it to a container itself.
     */
    public DealViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.cur_deal_view_layout, parent, false);

        // Holds the id of the lookup currently being tried; when a lookup returns null, control
        // leaves the nested ifs with id still set to that view, e.g. a missing dealType leaves id
        // equal to ViewIds.dealType at the throw.
        int id;
        // The labeled block lets a full set of found views jump past the throw with break, while
        // any null lookup falls out of the nested ifs straight into the throw below.
        missingId: {
            id = ViewIds.attachmentsList;
            LinearLayout attachmentsList = (LinearLayout) ViewUtils.findChild(rootView, id);
            if (attachmentsList != null) {
                id = ViewIds.dealName;
                StyledAppCompatTextView dealName = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                if (dealName != null) {
                    id = ViewIds.dealType;
                    StyledAppCompatTextView dealType = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                    if (dealType != null) {
                        id = ViewIds.grndDateOfRefund;
                        StyledAppCompatTextView grndDateOfRefund = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                        if (grndDateOfRefund != null) {
                            id = ViewIds.grndDocDate;
                            StyledAppCompatTextView grndDocDate = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                            if (grndDocDate != null) {
                                id = ViewIds.groundDocList;
                                LinearLayout groundDocList = (LinearLayout) ViewUtils.findChild(rootView, id);
                                if (groundDocList != null) {
                                    id = ViewIds.labelAttachmentsList;
                                    StyledAppCompatTextView labelAttachmentsList = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                    if (labelAttachmentsList != null) {
                                        id = ViewIds.labelDealName;
                                        StyledAppCompatTextView labelDealName = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                        if (labelDealName != null) {
                                            id = ViewIds.labelDealType;
                                            StyledAppCompatTextView labelDeaType = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                            if (labelDeaType != null) {
                                                id = ViewIds.labelGrndDateOfRefund;
                                                StyledAppCompatTextView labelGrndDateOfRefund = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                if (labelGrndDateOfRefund != null) {
                                                    id = ViewIds.labelGrndDocDate;
                                                    StyledAppCompatTextView labelGrndDocDate = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                    if (labelGrndDocDate != null) {
                                                        id = ViewIds.labelGroundDocList;
                                                        StyledAppCompatTextView labelGroundDocList = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                        if (labelGroundDocList != null) {
                                                            id = ViewIds.labelOperationsList;
                                                            StyledAppCompatTextView labelOperationsList = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                            if (labelOperationsList != null) {
                                                                id = ViewIds.labelUniqueContractNumber;
                                                                StyledAppCompatTextView labelUniqueContractNumber = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                                if (labelUniqueContractNumber != null) {
                                                                    id = ViewIds.note;
                                                                    StyledAppCompatTextView note = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                                    if (note != null) {
                                                                        id = ViewIds.operationsList;
                                                                        LinearLayout operationsList = (LinearLayout) ViewUtils.findChild(rootView, id);
                                                                        if (operationsList != null) {
                                                                            id = ViewIds.uniqueContractNumber;
                                                                            StyledAppCompatTextView uniqueContractNumber = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                                            if (uniqueContractNumber != null) {
                                                                                // The root must be a LinearLayout or this cast
                                                                                // fails; the arguments must follow the binding
                                                                                // constructor's parameter order, and since many
                                                                                // share a type, a swapped pair would still compile.
                                                                                binding = new CorpCardPetitionBinding((LinearLayout) rootView, attachmentsList, dealName,
                                                                                    dealType, grndDateOfRefund, grndDocDate, groundDocList, labelAttachmentsList,
                                                                                    labelDealName, labelDeaType, labelGrndDateOfRefund, labelGrndDocDate, labelGroundDocList,
                                                                                    labelOperationsList, labelUniqueContractNumber, note, operationsList, uniqueContractNumber);
                                                                                // Without this break, even a successful lookup chain
                                                                                // would fall through into the throw.
                                                                                break missingId;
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
                        }
                    }
                }
            }

            // getResourceName turns the numeric id into its full resource name, so the message
            // identifies the view by name instead of a raw integer.
            String missingId = rootView.getResources().getResourceName(id);
            // Throwing here is also what lets the final binding field go unassigned on this path
            // without a compile error.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * SHOW_DIVIDER_MIDDLE draws dividers only between children, not before the first or after the
     * last, e.g. three children give two dividers.
     */
    public final void applyDividers(LinearLayout linearLayout) {
        Context context = binding.root.getContext();
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // If the drawable cannot be loaded it stays null, and setting a null divider leaves the
        // layout without visible dividers.
        Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.divider);
        if (drawable != null) {
            // mutate gives this drawable its own state, so tinting it does not recolor other views
            // that loaded the same divider resource.
            drawable = drawable.mutate();
            // The tint color comes from ThemeUtils using the key_dividerColor key together with
            // ColorIds.separator.
            DrawableTint.applyTint(drawable, ThemeUtils.getColor(context, StringIds.key_dividerColor, ColorIds.separator));
        }
        linearLayout.setDividerDrawable(drawable);
    }

    @Override
    public final void onClick(View v) {
        // Only views with the attachment_layout id react; any other view using this listener is
        // ignored.
        if (v.getId() == ViewIds.attachment_layout) {
            if (itemClickListener != null) {
                // The tag must be an Integer or null, since any other type makes this cast throw;
                // null or negative keys are dropped, e.g. a tag of -1 does nothing while 0 calls
                // onItemClick(0).
                Integer key = (Integer) v.getTag();
                if (key != null && key >= 0) {
                    itemClickListener.onItemClick(key);
                }
            }
        }
    }

    
}
