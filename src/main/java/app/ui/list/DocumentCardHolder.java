/*
 * Holds the views of one document card row. The constructor looks up seventeen named children
 * under a MaterialCardView root in a fixed order. Only when every one is found does it pack them
 * with the card into a single binding object. The first missing view stops the chain, and its
 * resource name goes into a thrown exception. A separate helper picks a color from a hex string
 * when it parses, and otherwise from a color resource.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.card.MaterialCardView;

import app.binding.DealItemViews;
import app.dalrelix.StyleCache;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import androidx.core.content.ContextCompat;

public final class DocumentCardHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned only on the success path. The constructor throws on any missing view, so a
     * constructed holder always has a complete binding.
     */
    public final DealItemViews cardBinding;

    public DocumentCardHolder(View root) {
        super(root);
        // id of the view currently looked up, reported if it is missing
        int id = ViewIds.actionsButton;
        ImageView actionsButton = (ImageView) ViewUtils.findChildViewById(root, id);
        if (actionsButton != null) {
            // The root must be a MaterialCardView. This cast runs only after the actions button is
            // found, so a missing button is reported before a wrong root type.
            MaterialCardView card = (MaterialCardView) root;
            id = ViewIds.date_and_number;
            AppCompatTextView dateAndNumber = (AppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (dateAndNumber != null) {
                id = ViewIds.fifthOption;
                // Option and label views must be styled text views. A view of another class under
                // the id fails the cast with a ClassCastException instead of reaching the null
                // check and the named message.
                StyledAppCompatTextView fifthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                if (fifthOption != null) {
                    id = ViewIds.firstOption;
                    StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                    if (firstOption != null) {
                        id = ViewIds.fourthOption;
                        StyledAppCompatTextView fourthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                        if (fourthOption != null) {
                            id = ViewIds.header_title;
                            // The header title id must resolve to a LinearLayout container, unlike
                            // its text-view neighbours.
                            LinearLayout headerTitle = (LinearLayout) ViewUtils.findChildViewById(root, id);
                            if (headerTitle != null) {
                                id = ViewIds.image;
                                ImageView image = (ImageView) ViewUtils.findChildViewById(root, id);
                                if (image != null) {
                                    id = ViewIds.labelFifthOption;
                                    StyledAppCompatTextView labelFifthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                    if (labelFifthOption != null) {
                                        id = ViewIds.labelFirstOption;
                                        StyledAppCompatTextView labelFirstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                        if (labelFirstOption != null) {
                                            id = ViewIds.labelFourthOption;
                                            StyledAppCompatTextView labelFourthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                            if (labelFourthOption != null) {
                                                id = ViewIds.labelSecondOption;
                                                StyledAppCompatTextView labelSecondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                if (labelSecondOption != null) {
                                                    id = ViewIds.labelThirdOption;
                                                    StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                    if (labelThirdOption != null) {
                                                        id = ViewIds.productName;
                                                        AppCompatTextView productName = (AppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                        if (productName != null) {
                                                            id = ViewIds.productType;
                                                            AppCompatTextView productType = (AppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                            if (productType != null) {
                                                                id = ViewIds.secondOption;
                                                                StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                if (secondOption != null) {
                                                                    id = ViewIds.status;
                                                                    AppCompatTextView status = (AppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                    if (status != null) {
                                                                        id = ViewIds.thirdOption;
                                                                        StyledAppCompatTextView thirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                        if (thirdOption != null) {
                                                                            // Arguments follow the lookup order, which runs
                                                                            // alphabetically by id, with the card passed before
                                                                            // and after the actions button. The parameters are
                                                                            // positional, so swapping two views of the same
                                                                            // class would compile yet bind the wrong widget.
                                                                            cardBinding = new DealItemViews(card, actionsButton, card,
                                                                                    dateAndNumber, fifthOption, firstOption, fourthOption,
                                                                                    headerTitle, image, labelFifthOption, labelFirstOption,
                                                                                    labelFourthOption, labelSecondOption, labelThirdOption,
                                                                                    productName, productType, secondOption, status, thirdOption);
                                                                            // Returning here skips the throw. Every failed check
                                                                            // falls out through all the nested blocks to the
                                                                            // code below.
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
                    }
                }
            }
        }
        // id holds the last id assigned, which is the one whose lookup failed. For example, if the
        // status view is absent, the message ends with the status resource name. getResourceName
        // throws if the id has no resource entry.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns a color int: the parsed value of hexColor when parsing gives non-null, otherwise the
     * color resource colorId resolved through ctx. The colorId parameter is reused to hold the
     * result, so the input id is no longer available after the branch.
     */
    public final int resolveColor(int colorId, Context ctx, String hexColor) {
        int[] keyColors = ThemeUtils.KEY_COLORS;
        // A null result selects the resource fallback below.
        Integer value = StyleCache.parseColor(hexColor);
        if (value != null) {
            // Unboxing happens only after the null check, so it cannot throw here.
            colorId = value;
        } else {
            // ContextCompat.getColor throws Resources.NotFoundException when colorId names no
            // color resource.
            colorId = ContextCompat.getColor(ctx, colorId);
        }
        return colorId;
    }
}
