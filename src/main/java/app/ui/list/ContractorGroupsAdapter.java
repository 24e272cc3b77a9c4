/*
 * Paged list adapter for contractor groups. View type 1 gets a load-more row, and every other type
 * gets a contractor row built from a ContractorsGroupRequisites item. Binding fills in the group's
 * short name and an inn line. It also shows a tinted status icon, but only when the current
 * customer holds the traffic-light right and a color comes back for the item's code. Load-more
 * rows are created here but never filled in.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.TaggedHolder;
import app.action.AccountUtils;
import app.graphics.DrawableTint;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dialogs.ViewUtils;
import app.documents.holder.CustomerViewHolder;

import com.valritix.mbcphone.structures.ContractorsGroupRequisites;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class ContractorGroupsAdapter extends BaseListAdapter {

    public ContractorGroupsAdapter() {
        super(1);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        // Any view type other than 1 falls through to the contractor row layout.
        if (viewType != 1) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.contractor_list_item, parent, false);

            return new CustomerViewHolder(root);
        }

        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_load_more, parent, false);

        return new LoadMoreViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) != 1) {

            ContractorsGroupRequisites item = (ContractorsGroupRequisites) getItem(position);

            CustomerViewHolder vh = (CustomerViewHolder) holder;

            // TextUtils.isEmpty treats null and "" alike, so either case shows the localized
            // innAbsent text instead of the template filled with an empty value.
            String innText = TextUtils.isEmpty(item.inn)
                    ? Localization.getLocalizedString(holder.itemView.getContext(), StringIds.innAbsent)
                    : Localization.getLocalizedFormat(holder.itemView.getContext(), StringIds.innTmpl, item.inn);

            g_2 AppInfos = vh.binding;
            ((StyledAppCompatTextView) AppInfos.c).setText(item.nameShort);

            ((StyledAppCompatTextView) AppInfos.f).setText(innText);

            // Null here means no icon. It stays null when the customer lacks the traffic-light
            // right, and the result of getTrafficLightColor is also checked for null below.
            Integer color = null;
            if (TaggedHolder.getInstance().hasTrafficLightRight(AccountUtils.getCurrentCustomerId()))
                color = ViewUtils.getTrafficLightColor(item.trafficLightColorCode);

            // The icon is hidden explicitly in the else branch because a recycled holder may still
            // be showing it from an earlier item.
            if (color != null) {

                ImageView image = (ImageView) AppInfos.d;
                Drawable d = image.getDrawable();
                DrawableTint.setTint(d, color);
                image.setVisibility(View.VISIBLE);

            } else {

                ((ImageView) AppInfos.d)
                        .setVisibility(View.GONE);
            }
        }
    }
}
