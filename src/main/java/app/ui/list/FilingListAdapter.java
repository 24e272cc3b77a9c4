/*
 * Shows a list of filing documents with a trailing load-more row. onCreateViewHolder picks the
 * layout by view type: 1 gives the load-more row and any other type a filing row. onBindViewHolder
 * fills filing rows from FilingItem fields: date, receiver, document type and number, amount and
 * remaining amount, with both amounts given a numeric currency code.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.FilingItem;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class FilingListAdapter extends BaseListAdapter {

    public FilingListAdapter() {
        super(1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType in the base class; every other type is treated as
        // a filing row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.filing_list_item, parent, false);
            return new PaymentItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // The load-more row has no data, so binding leaves it as it was inflated.
        if (viewType != 1) {
            // The cast assumes every item that is not a load-more row is a FilingItem.
            FilingItem item = (FilingItem) getItem(position);
            PaymentItemViewHolder itemViewHolder = (PaymentItemViewHolder) holder;

            final String receiver = item.getStringField("FilingReceiver");
            final BaseAbstractField dateField = item.getMetaField("FilingDateFrom");
            // A missing FilingDateFrom field gives a null date, which is passed on to
            // DateUtils.formatDate unchanged.
            final Long date = dateField != null ? dateField.asLong(null) : null;
            final String sDate = Localization.getLocalizedFormat(
                    itemViewHolder.itemView.getContext(), StringIds.filingItemDateTmpl, DateUtils.formatDate(date));
            final String docNumber = Localization.getLocalizedFormat(
                    itemViewHolder.itemView.getContext(), StringIds.docTypeNumberTmpl,
                    item.getStringField("FilingDocumentType"),
                    item.getStringField("FilingDocumentNumber"));

            // Converts the document's currency code to its numeric form, which AmountFormatter
            // receives for both amounts below.
            final String currencyCode = CurrencyCodes.getInstance().getNumericCode(
                    item.getStringField("FilingDocumentCurrency"));

            final double sum = item.getDoubleField("FilingDocumentAmount");

            // The remaining amount is formatted as a number first and then placed into the
            // localized template, so it reaches the view as text.
            final String residue = Localization.getLocalizedFormat(
                    itemViewHolder.itemView.getContext(), StringIds.filingItemRemainingAmountTmpl,
                    NumberFormatter.formatAmount(
                            item.getDoubleField("FilingRemainingAmount"),
                            null, -1, -1));

            android.support.v4.media.d_2 binding = itemViewHolder.binding;
            ((StyledAppCompatTextView) binding.d).setText(sDate);
            ((StyledAppCompatTextView) binding.h).setText(receiver);
            ((StyledAppCompatTextView) binding.e).setText(docNumber);
            // setAmount takes the raw double and formats it itself, while setAmountText takes the
            // residue string that is already formatted. Both get the same currency code.
            AmountFormatter.setAmount((StyledAppCompatTextView) binding.c, sum, null, currencyCode);
            AmountFormatter.setAmountText((StyledAppCompatTextView) binding.j, residue, currencyCode);
        }
    }
}
