/*
 * Holds the views of a credit offer card and fills parts of it. The constructor treats the root
 * view as a MaterialCardView, looks up every required child in a fixed order and passes them all
 * to a CardFormBinding, throwing an exception if any is absent. After construction, the other
 * methods work through that binding. One hides a set of its views, one writes a credit period
 * taken from a document's fields, and one picks a color, preferring a per-key value from the
 * shared ThemeUtils color map over a color resource.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.binding.CardFormBinding;
import app.dalrelix.StyleCache;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import androidx.core.content.ContextCompat;


import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.card.MaterialCardView;

/**
 * The root view passed in must itself be a MaterialCardView.
 */
public final class CreditOfferViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and read by every other method; a constructed holder always has
     * it.
     */
    public final CardFormBinding binding;

    /**
     * Each lookup is nested inside the success of the one before it. The constructor returns with
     * binding set only when all lookups succeed; every failure drops to the exception at the end.
     */
    public CreditOfferViewHolder(View view) {
        super(view);
        // id is reassigned before every lookup so that, on failure, it still holds the ID that was
        // not found.
        int id = ViewIds.actionsButton;
        ImageView actionsButton = (ImageView) ViewUtils.findView(view, id);
        if (actionsButton != null) {
            id = ViewIds.amount;
            StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (amount != null) {
                // This cast comes after two lookups. A root of another type fails here with a
                // ClassCastException rather than the missing-view exception.
                MaterialCardView cardView = (MaterialCardView) view;
                id = ViewIds.date_and_number;
                // dateAndNumber, productName and status are read as plain AppCompatTextView, while
                // most other texts use the styled subclass. The layout must provide matching types
                // or the casts fail.
                AppCompatTextView dateAndNumber = (AppCompatTextView) ViewUtils.findView(view, id);
                if (dateAndNumber != null) {
                    id = ViewIds.firstOption;
                    StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                    if (firstOption != null) {
                        id = ViewIds.fourthOption;
                        StyledAppCompatTextView fourthOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                        if (fourthOption != null) {
                            id = ViewIds.header_title;
                            // headerTitle is looked up as a LinearLayout container, not as a text
                            // view.
                            LinearLayout headerTitle = (LinearLayout) ViewUtils.findView(view, id);
                            if (headerTitle != null) {
                                id = ViewIds.hintFourthOption;
                                StyledAppCompatTextView hintFourthOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                if (hintFourthOption != null) {
                                    id = ViewIds.hintThirdOption;
                                    StyledAppCompatTextView hintThirdOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                    if (hintThirdOption != null) {
                                        id = ViewIds.image;
                                        ImageView image = (ImageView) ViewUtils.findView(view, id);
                                        if (image != null) {
                                            id = ViewIds.labelAmount;
                                            StyledAppCompatTextView labelAmount = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                            if (labelAmount != null) {
                                                id = ViewIds.labelFirstOption;
                                                StyledAppCompatTextView labelFirstOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                if (labelFirstOption != null) {
                                                    id = ViewIds.labelFourthOption;
                                                    StyledAppCompatTextView labelFourthOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                    if (labelFourthOption != null) {
                                                        id = ViewIds.labelRate;
                                                        StyledAppCompatTextView labelRate = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                        if (labelRate != null) {
                                                            id = ViewIds.labelSecondOption;
                                                            StyledAppCompatTextView labelSecondOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                            if (labelSecondOption != null) {
                                                                id = ViewIds.labelThirdOption;
                                                                StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                if (labelThirdOption != null) {
                                                                    id = ViewIds.labelTimeTerm;
                                                                    StyledAppCompatTextView labelTimeTerm = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                    if (labelTimeTerm != null) {
                                                                        id = ViewIds.productName;
                                                                        AppCompatTextView productName = (AppCompatTextView) ViewUtils.findView(view, id);
                                                                        if (productName != null) {
                                                                            id = ViewIds.rate;
                                                                            StyledAppCompatTextView rate = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                            if (rate != null) {
                                                                                id = ViewIds.secondOption;
                                                                                StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                                if (secondOption != null) {
                                                                                    id = ViewIds.status;
                                                                                    AppCompatTextView status = (AppCompatTextView) ViewUtils.findView(view, id);
                                                                                    if (status != null) {
                                                                                        id = ViewIds.thirdOption;
                                                                                        StyledAppCompatTextView thirdOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                                        if (thirdOption != null) {
                                                                                            id = ViewIds.timeTerm;
                                                                                            StyledAppCompatTextView timeTerm = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                                                                            if (null != timeTerm) {
                                                                                                // The card root fills both the first and the fourth
                                                                                                // argument. The remaining arguments follow the order
                                                                                                // of the lookups above.
                                                                                                binding = new CardFormBinding(cardView, actionsButton, amount, cardView, dateAndNumber, firstOption, fourthOption, headerTitle, hintFourthOption, hintThirdOption, image, labelAmount, labelFirstOption, labelFourthOption, labelRate, labelSecondOption, labelThirdOption, labelTimeTerm, productName, rate, secondOption, status, thirdOption, timeTerm);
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
                        }
                    }
                }
            }
        }
        // Control falls through here from whichever check failed. getResourceName turns the
        // numeric ID into its resource name for the message. The NullPointerException then leaves
        // the constructor, so creating this holder fails.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Sets each listed binding view to GONE, which removes it from layout rather than only making
     * it invisible. Nothing here restores them, so a recycled holder keeps them gone until other
     * code shows them again.
     */
    public final void hideOptionalViews() {
        binding.hint.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.buttonHint.setVisibility(View.GONE);

        ((StyledAppCompatTextView) binding.separator).setVisibility(View.GONE);
        binding.statusText.setVisibility(View.GONE);
        ((StyledAppCompatTextView) binding.footerView).setVisibility(View.GONE);
        binding.label.setVisibility(View.GONE);
        binding.note.setVisibility(View.GONE);
        binding.amountText.setVisibility(View.GONE);
        binding.dateText.setVisibility(View.GONE);
    }

    /**
     * Reads the period unit code and the period value from metaFields under the keys "PeriodUnit"
     * and "Period". metaFields must be non-null or the first read throws.
     */
    public final void bindPeriod(Context context, BaseDocument metaFields) {
        // Turns the unit code into a display name using the given context; the meaning of the true
        // flag is defined inside CreditOffer.RateScale.
        final String periodUnit = CreditOffer.RateScale.getPeriodUnitName(context,
                metaFields.getStringValue("PeriodUnit"), true);
        // The unit name goes to errorText and the raw period string to footerHolder. For example,
        // a document with Period "12" shows 12 as text beside the unit name.
        binding.errorText.setText(periodUnit);
        ((StyledAppCompatTextView) binding.footerHolder).setText(metaFields.getStringValue("Period"));
    }

    // Prefers the skin color stored for the key, falling back to the color resource
    public final int resolveAttrColor(int id, Context themePack, String key) {
        int[] colors = ThemeUtils.KEY_COLORS;
        // Looks up the shared singleton's map on every call, so a change to the map shows up on
        // the next call. A key with no entry gives null.
        Integer skinColor = ThemeUtils.getInstance().colorMap.get(key);
        if (skinColor != null)
            id = skinColor;
        else {
            // ContextCompat.getColor resolves the resource against the given context and throws
            // Resources.NotFoundException if id names no color.
            id = ContextCompat.getColor(themePack, id);
        }
        // The id parameter is reused to carry the result, so the returned int is a color value,
        // not a resource ID. For example, a key mapped to 0xFF2196F3 returns that value unchanged,
        // whatever id was passed.
        return id;
    }
}
