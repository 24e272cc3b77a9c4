/*
 * Lists CorpCardLimit entries as cards, each showing its name, an optional message, the amount and
 * rest amount, and a progress bar for the rest as a share of the amount, coloured against
 * threshold. When hasAddButton is set, one extra row after the limits shows a localized add label
 * wired to addClickListener. View type 1 marks that row and type 0 marks the cards. Cards get a
 * position tag and the shared click listener only while limitActions is set.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.action.AmountFormatter;
import app.graphics.DrawableTint;
import listeners.ItemClickListener;
import app.dalrelix.Localization;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;

public final class CorpCardLimitsAdapter extends RecyclerView.Adapter {

    /**
     * When null, amounts are shown through setTextMasked without currency formatting.
     */
    public Currency currency;
    public ArrayList limits;
    /**
     * A percentage, compared with the rest amount taken as a percentage of the amount.
     */
    public float threshold;
    public boolean hasAddButton;
    public ItemClickListener limitActions;
    public View.OnClickListener addClickListener;
    public final androidx.appcompat.widget.c3_2 clickListener = new androidx.appcompat.widget.c3_2(2, this);

    @Override
    public final int getItemCount() {
        // A null list counts as empty; for example, 3 limits with hasAddButton give 4 rows, with
        // the add row at position 3.
        ArrayList limits = this.limits;
        int size;
        if (limits == null) {
            size = 0;
        } else {
            size = limits.size();
        }
        return this.hasAddButton ? size + 1 : size;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last position is the add row, and only while hasAddButton is set.
        if (this.hasAddButton && position == this.getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        // View types other than 0 and 1 bind nothing.
        if (viewType != 0) {
            if (viewType == 1) {
                // The add row's item view must be a TextView, as inflated from the add button
                // layout in onCreateViewHolder.
                View itemView1 = holder.itemView;
                ((TextView) itemView1).setText(Localization.getLocalizedString(itemView1.getContext(), StringIds.add));
                itemView1.setOnClickListener(this.addClickListener);
            }
        } else {
            LimitCardViewHolder cardHolder = (LimitCardViewHolder) holder;
            CorpCardLimit limit = (CorpCardLimit) this.limits.get(position);
            android.support.v4.media.d_2 views = cardHolder.views;
            ((StyledAppCompatTextView) views.g).setText(limit.getStringValue("Name"));
            // The message view is set to GONE for a null or empty message, so it takes no space in
            // the card.
            String message = limit.getStringValue("Message");
            ((StyledAppCompatTextView) views.j).setText(message);
            ((StyledAppCompatTextView) views.j).setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
            double amount = limit.getDoubleValue("Amount");
            double restAmount = limit.getDoubleValue("RestAmount");
            Currency currency = this.currency;
            if (currency != null) {
                AmountFormatter.setSignedAmount((TextViewMasked) views.d, amount, null, currency);
                AmountFormatter.setSignedAmount((TextViewMasked) views.h, restAmount, null, this.currency);
            } else {
                ((TextViewMasked) views.d).setTextMasked(amount);
                ((TextViewMasked) views.h).setTextMasked(restAmount);
            }

            // Example: an amount of 1000 and a rest of 250 give a ratio of 0.25 and a progress of
            // 25000 out of 100000; with a threshold of 20, 25 >= 20 picks the negative colour.
            float ratio = (float) (restAmount / amount);
            int progress = (int) (100000.0F * ratio);
            ((ProgressBar) views.e).setMax(100000);
            ((ProgressBar) views.e).setProgress(progress);
            Context context = ((StyledAppCompatTextView) views.g).getContext();
            int progressDrawableId = DrawableIds.limits_progress_bar;
            // The layered drawable is fetched on every bind; when it is null, tinting is skipped
            // and the bar keeps whatever drawable it already had.
            LayerDrawable foreground = (LayerDrawable) ContextCompat.getDrawable(context, progressDrawableId);
            if (foreground != null) {
                Drawable background = foreground.findDrawableByLayerId(android.R.id.background);
                Drawable progressLayer = foreground.findDrawableByLayerId(android.R.id.progress);
                int limitColor = ThemeUtils.getColor(((StyledAppCompatTextView) views.g).getContext(),
                        StringIds.key_secondaryTextLightColor, ColorIds.secondary_text_light_color);
                Context colorContext;
                int colorKey;
                int defaultColor;
                // the progress turns "negative" once the rest reaches the threshold percentage
                if (ratio * 100.0F >= this.threshold) {
                    colorContext = ((StyledAppCompatTextView) views.g).getContext();
                    colorKey = StringIds.key_negativeSumColor;
                    defaultColor = ColorIds.negative_number_color;
                } else {
                    colorContext = ((StyledAppCompatTextView) views.g).getContext();
                    colorKey = StringIds.key_positiveSumColor;
                    defaultColor = ColorIds.positive_number_color;
                }

                int foregroundColor = ThemeUtils.getColor(colorContext, colorKey, defaultColor);
                // The track layer takes the secondary light text colour, and the progress layer
                // takes the positive or negative colour chosen above.
                DrawableTint.setTint(background, limitColor);
                DrawableTint.setTint(progressLayer, foregroundColor);
                ((ProgressBar) views.e).setProgressDrawable(foreground);
            }

            // The row's position is stored under ITEM_INDEX before the shared listener is
            // attached; without limitActions, neither is set here.
            if (this.limitActions != null) {
                ((LinearLayout) views.f).setTag(ViewIds.ITEM_INDEX, Integer.valueOf(position));
                ((LinearLayout) views.f).setOnClickListener(this.clickListener);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Any view type other than 1 inflates a limit card; type 1 inflates the add button layout
        // into a LoadMoreViewHolder.
        if (viewType != 1) {
            View itemView1 = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.corp_card_limit_list_item_card, parent, false);
            return new LimitCardViewHolder(itemView1);
        }
        View itemView0 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.add_button_action_layout, parent, false);
        return new LoadMoreViewHolder(itemView0);
    }
}
