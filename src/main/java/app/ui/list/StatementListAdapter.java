/*
 * Shows a paged account statement: an optional parameters row first, then the merged items from
 * MergingListAdapter, which are statement documents and Totals headers, and an empty message row
 * when nothing came back. addItems appends each page, tracks whether the list is empty and
 * replaces the parameters. It also resolves the account currency once, on the first page.
 * getItemCount, getItemViewType and getItem all shift positions by one while params is set, and
 * onBindViewHolder and onCreateViewHolder switch on the same view types.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.Totals;
import app.binding.PushScreenBinding;
import app.finance.StatementFilterState;
import app.action.AmountFormatter;
import app.documents.holder.StatementHolder;
import app.dalrelix.Localization;
import app.request.StatementState;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.structures.StatementParams;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View types: 1 - load more, 2 - statement parameters, 3 - totals header,
 * 4 - empty list message, any other - statement document.
 */
public final class StatementListAdapter extends MergingListAdapter {

    /**
     * Used on every bind of totals and documents to find the account for prefs.accountId and take
     * its currency.
     */
    public AccountRegistry accounts;
    public StatementParams params;
    /**
     * ISO code of the account currency, set on the first addItems call; it stays null when the
     * account is not found.
     */
    public String currencyCode;
    public StatementFilterState prefs;
    /**
     * True when the last page had no item list or the accumulated items are empty; it adds the row
     * for the empty message.
     */
    public boolean showEmpty;

    /**
     * Adds one row for the empty message when showEmpty is set, and one for the parameters row.
     * For example, super.getItemCount() of 5 with params set and showEmpty false gives 6.
     */
    @Override
    public final int getItemCount() {
        int count = super.getItemCount();
        if (this.showEmpty) {
            count++;
        }
        return this.params != null ? count + 1 : count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the parameters row only while params is set.
        if (position == 0 && this.params != null) {
            return 2;
        }
        List list = this.items;
        // With no items, every other position is the empty message row.
        if (list != null && list.size() != 0) {
            int type = super.getItemViewType(position);
            // A type 0 row from super that holds a Totals item becomes a header row; any other
            // type from super passes through unchanged.
            return type == 0 && this.getItem(position) instanceof Totals ? 3 : type;
        }
        return 4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        // The load more row has nothing to bind.
        if (type == 1) {
            return;
        }
        if (type == 2) {
            PushScreenBinding paramsBinding = ((BalanceViewHolder) holder).binding;
            // Amounts are drawn with the primary and secondary text colours. Statement amounts use
            // currencyCode, while the rest amounts below use the default currency.
            int color = ThemeUtils.getColor(((StyledAppCompatTextView) paramsBinding.allMessages).getContext(),
                    StringIds.key_primaryTextColor, ColorIds.primary_text_color);
            int labelColor = ThemeUtils.getColor(((StyledAppCompatTextView) paramsBinding.allMessages).getContext(),
                    StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
            AmountFormatter.setColoredAmount((TextView) paramsBinding.listenerB, this.params.maxAmount, null, this.currencyCode, color, labelColor);
            AmountFormatter.setColoredAmount((TextView) paramsBinding.badge, this.params.minAmount, null, this.currencyCode, color, labelColor);
            AmountFormatter.setAmountWithSign((StyledAppCompatTextView) paramsBinding.allMessages, this.params.minSum, "+", this.currencyCode);
            AmountFormatter.setAmountWithSign((StyledAppCompatTextView) paramsBinding.queuedMessages, this.params.maxSum, "-", this.currencyCode);
            int visibility = View.VISIBLE;
            // Rest amounts appear only when prefs.viewRest is "1". Visibility is set on both paths
            // because holders are recycled, and an earlier bind may have shown or hidden these
            // views.
            if ("1".equals(this.prefs.viewRest)) {
                double sum = this.params.maxTotal;
                Currency defaultCurrency = Currency.defaultCurrency;
                AmountFormatter.setColoredAmount((TextView) paramsBinding.onClickC, sum, null, defaultCurrency.isoCode, color, labelColor);
                AmountFormatter.setColoredAmount((TextView) paramsBinding.listenerA, this.params.minTotal, null, defaultCurrency.isoCode, color, labelColor);
                AmountFormatter.setSignedAmount((StyledAppCompatTextView) paramsBinding.readyMessages, this.params.minBalance, "+", defaultCurrency);
                AmountFormatter.setSignedAmount((StyledAppCompatTextView) paramsBinding.host, this.params.maxBalance, "-", defaultCurrency);
            } else {
                visibility = View.GONE;
            }

            ((TextView) paramsBinding.onClickC).setVisibility(visibility);
            ((TextView) paramsBinding.listenerA).setVisibility(visibility);
            ((StyledAppCompatTextView) paramsBinding.readyMessages).setVisibility(visibility);
            ((StyledAppCompatTextView) paramsBinding.host).setVisibility(visibility);
        } else if (type == 3) {
            // A missing account leaves the currency null for the amounts below.
            Account account = this.accounts.findAccountByNumber(this.prefs.accountId);
            StatementTotalsHolder totalsHolder = (StatementTotalsHolder) holder;
            Totals totals = (Totals) this.getItem(position);
            androidx.appcompat.widget.y_2 totalsBinding = totalsHolder.binding;
            AmountFormatter.setDate((StyledAppCompatTextView) totalsBinding.e, totals.code);
            int creditVisibility;
            // Amount and reserve are each shown as an absolute value with a fixed sign, "+" for
            // the amount and "-" for the reserve, and hidden when their check fails.
            if (totals.isAmountPositive()) {
                AmountFormatter.setSignedAmount((TextViewMasked) totalsBinding.c, Math.abs(totals.amount.doubleValue()), "+", account != null ? account.currency : null);
                creditVisibility = View.VISIBLE;
            } else {
                creditVisibility = View.GONE;
            }
            ((TextViewMasked) totalsBinding.c).setVisibility(creditVisibility);
            int debitVisibility;
            if (totals.isReservePositive()) {
                AmountFormatter.setSignedAmount((TextViewMasked) totalsBinding.f, Math.abs(totals.reserve.doubleValue()), "-", account != null ? account.currency : null);
                debitVisibility = View.VISIBLE;
            } else {
                debitVisibility = View.GONE;
            }
            ((TextViewMasked) totalsBinding.f).setVisibility(debitVisibility);
            // Default-currency equivalents appear only with viewRest "1" and a value above zero.
            // For example, a balance of 12.5 shows as 12.5 with "+", while a null or zero balance
            // hides the view.
            int creditEquivalentVisibility = View.GONE;
            int debitEquivalentVisibility = View.VISIBLE;
            if ("1".equals(this.prefs.viewRest)) {
                Double creditEquivalent = totals.balance;
                if (creditEquivalent != null && Double.compare(creditEquivalent.doubleValue(), 0.0) > 0) {
                    AmountFormatter.setSignedAmount((TextViewMasked) totalsBinding.d_3, Math.abs(totals.balance.doubleValue()), "+", Currency.defaultCurrency);
                    creditEquivalentVisibility = View.VISIBLE;
                } else {
                    creditEquivalentVisibility = View.GONE;
                }
                Double debitEquivalent = totals.credit;
                if (debitEquivalent != null && Double.compare(debitEquivalent.doubleValue(), 0.0) > 0) {
                    AmountFormatter.setSignedAmount((TextViewMasked) totalsBinding.g, Math.abs(totals.credit.doubleValue()), "-", Currency.defaultCurrency);
                } else {
                    debitEquivalentVisibility = View.GONE;
                }
            } else {
                debitEquivalentVisibility = View.GONE;
            }
            ((TextViewMasked) totalsBinding.d_3).setVisibility(creditEquivalentVisibility);
            ((TextViewMasked) totalsBinding.g).setVisibility(debitEquivalentVisibility);
        } else if (type == 4) {
            // The empty row shows the localized statement empty message.
            String emptyText = Localization.getLocalizedString(holder.itemView.getContext(), StringIds.statementEmptyMessage);
            ((TextViewHolder) holder).binding.c.setText(emptyText);
        } else {
            // Each document gets the account currency, or null when no account is found, and
            // whether rest amounts are shown.
            Account account = this.accounts.findAccountByNumber(this.prefs.accountId);
            ((StatementHolder) holder).bindStatement((StatementDoc) this.getItem(position), account != null ? account.currency : null, "1".equals(this.prefs.viewRest));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder, and any type outside 1 to 4 is treated as
        // a statement document.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    if (viewType != 4) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(LayoutIds.statement_doc_list_item, parent, false);
                        return new StatementHolder(view);
                    }
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(LayoutIds.statement_list_item_empty, parent, false);
                    return new TextViewHolder(view);
                }
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.statement_doc_header_list_item, parent, false);
                return new StatementTotalsHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.statement_doc_params_list_item, parent, false);
            return new BalanceViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    public final void clear() {
        // params is dropped before the items are cleared, so position 0 is no longer reserved for
        // the parameters row.
        this.params = null;
        super.clear();
    }

    @Override
    public final Object getItem(int position) {
        // Example: with params set, position 0 returns params and position 3 returns items.get(2);
        // without params, position 3 returns items.get(3). A null or empty items list gives null
        // for every position other than the parameters row.
        StatementParams params = this.params;
        if (params != null) {
            if (position == 0) {
                return params;
            }
            List list = this.items;
            return list != null && !list.isEmpty() ? this.items.get(position - 1) : null;
        }
        List list = this.items;
        return list != null && !list.isEmpty() ? this.items.get(position) : null;
    }

    @Override
    public final void addItems(Object data) {
        StatementState state = (StatementState) data;
        // The first page creates the list and resolves currencyCode from the account found by
        // prefs.accountId; later pages keep that code.
        if (this.items == null) {
            this.items = new ArrayList<>();
            Account account = this.accounts.findAccountByNumber(this.prefs.accountId);
            if (account != null) {
                Currency currency = account.currency;
                this.currencyCode = currency != null ? currency.isoCode : null;
            }
        }

        // showEmpty starts true and is cleared only when the page brings an item list and the
        // accumulated list is then non-empty.
        this.showEmpty = true;
        List newItems = state.items;
        if (newItems != null) {
            this.items.addAll(newItems);
            this.showEmpty = this.items.size() == 0;
        }

        // Each page replaces params, so a page without parameters removes the parameters row.
        this.params = state.statementParams;
        // The whole list is redrawn because both the row count and the position shift can change.
        this.notifyDataSetChanged();
    }
}
