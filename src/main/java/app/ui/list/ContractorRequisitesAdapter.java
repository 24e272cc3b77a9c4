/*
 * Shows each contractor's account and bank name on a card whose colors derive from the theme's
 * top-panel label text color. The colors are computed once, when the adapter is attached to a
 * RecyclerView, and stored in textColor and cardBackgroundColor. Every bind then applies those two
 * fields, which hold 0 before attach.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public final class ContractorRequisitesAdapter extends RecyclerView.Adapter {

    /**
     * A null list gives zero rows. The list is read directly on every count and bind, so replacing
     * or changing it needs an adapter notify call before the rows update.
     */
    public List<Contractor> contractors;

    public int textColor;

    public int cardBackgroundColor;

    @Override
    public final int getItemCount() {

        return contractors != null ? contractors.size() : 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // This local shadows the field. As a result, the card background below comes from the
        // unadjusted theme color, while the textColor field gets the brightness-adjusted one.
        int textColor = ThemeUtils.getColor(
                recyclerView.getContext(), StringIds.key_topPanelLabelTextColor, ColorIds.actionbar_text_color);

        cardBackgroundColor = ThemeUtils.scaleAlpha(0.2f, textColor);

        this.textColor = ThemeUtils.adjustBrightness(0.15f, textColor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.contractor_requisites_card_item, parent, false);

        return new AccountItemHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AccountItemHolder itemHolder = (AccountItemHolder) holder;

        Contractor item = contractors.get(position);

        g_2 AppInfos = itemHolder.binding;
        ((StyledAppCompatTextView) AppInfos.e).setTextColor(textColor);
        ((StyledAppCompatTextView) AppInfos.c).setText(item.account);

        ((StyledAppCompatTextView) AppInfos.f).setTextColor(textColor);
        ((StyledAppCompatTextView) AppInfos.d).setText(item.bankName);

        // The inflated layout's root must be a MaterialCardView, or this cast throws.
        MaterialCardView root = (MaterialCardView) itemHolder.itemView;

        root.setCardBackgroundColor(cardBackgroundColor);
    }
}
