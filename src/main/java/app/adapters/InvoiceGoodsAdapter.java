/*
 * Shows the invoice goods of an InvoiceGoods list, each row built from meta fields read by name.
 * For type 0 rows, the bind puts the Name field in one text view. It then fills a localized
 * description from Amount, Units, Sum, the VAT percentage and the default currency symbol, and
 * attaches the externally supplied click listener. Selection is single: choosing a row clears any
 * earlier selection first.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import org.spongycastle.asn1.cmc.a_2;

import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.ui.list.SelectableAdapter;
import app.dalrelix.Localization;

public final class InvoiceGoodsAdapter extends SelectableAdapter {

    /**
     * Supplied by the caller and attached to the goods layout of every bound row; it stays null
     * until set.
     */
    public View.OnClickListener onItemClickListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only type 0 rows are filled; rows of any other type keep only what the base adapter's
        // bind does.
        switch (getItemViewType(position)) {
            case 0:
                InvoiceGoodsViewHolder goodsHolder = (InvoiceGoodsViewHolder) holder;
                InvoiceGoods item = (InvoiceGoods) this.items.get(position);

                ((StyledAppCompatTextView) goodsHolder.binding.g).setText(item.getMetaField("Name").asString(""));

                StyledAppCompatTextView descriptionView = (StyledAppCompatTextView) goodsHolder.binding.e;
                String amount = NumberFormatter.formatAmount(item.getMetaField("Amount").asDouble(0.0), null, -1, -1);
                String units = item.getMetaField("Units").asString("");
                String sum = NumberFormatter.formatAmount(item.getMetaField("Sum").asDouble(0.0), null, -1, -1);
                int ndsPercent = a_2.C(0, item.getMetaField("NdsPercent").asString(""));
                // The currency always comes from Currency.defaultCurrency, not from the item. When
                // no symbol is found, the ISO code itself is shown.
                String currencyCode = Currency.defaultCurrency.isoCode;
                String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
                if (currencySymbol == null) {
                    currencySymbol = currencyCode;
                }
                // Template arguments in order: formatted amount, units, formatted sum, currency
                // symbol, VAT percent as an int.
                descriptionView.setText(Localization.getLocalizedFormat(
                        MBSClient.instance, StringIds.invoiceGoodsDescriptionTextTmpl,
                        amount, units, sum, currencySymbol, ndsPercent)
                );

                ((LinearLayout) goodsHolder.binding.f).setOnClickListener(this.onItemClickListener);

                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Every row uses list_item_invoice_goods, so viewType is ignored.
        final LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        final View view = inflate.inflate(LayoutIds.list_item_invoice_goods, parent, false);
        return new InvoiceGoodsViewHolder(view);
    }

    @Override
    public final void selectItem(int position) {
        if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(position);
    }
}
