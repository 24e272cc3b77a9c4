/*
 * Shows account restrictions as rows built from named fields of each RestrictionItem, with view
 * type 1 reserved for a load-more row. For each restriction row it reads the organization, date,
 * number, status and amount fields. The date and number are combined into one localized line, and
 * a localized status label is chosen. The amount cell shows either a localized all-funds text or
 * the amount formatted with the account currency.
 */
package app.ui.list;

import android.view.LayoutInflater;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dalrelix.Localization;

import com.valritix.mbcphone.structures.RestrictionItem;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class RestrictionAdapter extends BaseListAdapter {

    public RestrictionAdapter() {
        super(1);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        if (type != 1) {
            final RestrictionViewHolder viewHolder = (RestrictionViewHolder) holder;

            final RestrictionItem restrictionItem = (RestrictionItem) getItem(position);

            final String organizationName = restrictionItem.getStringField("RestrictionOrganizationName");

            final String documentDate = DateUtils.formatDate(restrictionItem.getLongField("RestrictionDate"));

            final String documentNumber = restrictionItem.getStringField("RestrictionNumber");

            // The number is passed before the date, so the template's argument order decides where
            // each appears in the line.
            final String dateTxt = Localization.getLocalizedFormat(holder.itemView.getContext(),
                    StringIds.documentDateNumberTmpl, documentNumber, documentDate);

            // Only the exact string "1" marks the restriction as valid. Any other value, including
            // null, shows the removed label.
            final boolean isValid = "1".equals(restrictionItem.getStringField("RestrictionActionStatus"));

            // When the all-funds flag is "1", the amount and currency fields are never read.
            final boolean isTotalAmount = "1".equals(restrictionItem.getStringField("RestrictionLimitAmountAllFunds"));

            final int stringId = isValid ? StringIds.restrictionValid : StringIds.restrictionRemoved;

            final k3_2 binding = viewHolder.binding;

            ((StyledAppCompatTextView) binding.h).setText(Localization.getLocalizedString(holder.itemView.getContext(), stringId));

            ((StyledAppCompatTextView) binding.g).setText(organizationName);

            ((StyledAppCompatTextView) binding.d_3).setText(dateTxt);

            if (isTotalAmount) {
                ((StyledAppCompatTextView) binding.c).setText(Localization.getLocalizedString(holder.itemView.getContext(), StringIds.allAccountFunds));
            } else {
                // Read only on this branch, as a double paired with the account currency code for
                // formatting.
                final double sum = restrictionItem.getDoubleField("RestrictionAmount");
                final String currency = restrictionItem.getStringField("RestrictionAccCurrCode");

                AmountFormatter.setAmountText((StyledAppCompatTextView) binding.c, sum, null, currency);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new RestrictionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.restriction_list_item, parent, false));
        } else {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.list_item_load_more, parent, false));
        }
    }
}
