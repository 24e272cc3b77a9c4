/*
 * Builds a list of exchange accounts for a picker screen from rows in the local database. draw
 * inflates a refresh layout with pull-to-refresh disabled and sets up a vertical list with
 * dividers and a touch handler. refresh fills the adapter once, using arguments from the picker
 * factory to select accounts by deal type and operation type and to group them by currency code.
 * The list then shows the RUR group first, an optional transfer-to-another-bank item next, and
 * then the other currencies. bind only keeps the listener.
 */
package app.screens2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.PickerFactory;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.ThemeUtils;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.storage.DictionaryDao;
import app.storage.DatabaseAccess;
import app.ui.list.AccountBalanceViewHolder;
import app.ui.list.MixedListAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.view.DividerDecoration;
import content.MultiListener;
import app.banking.AccountRegistry;
import app.banking.OperationType;
import app.banking.TextValue;
import net.sqlcipher.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public final class ExchangeAccountsFragment implements ViewContract {
    public final androidx.fragment.app.Fragment fragment;
    public final PickerFactory argsProvider;
    /**
     * Created in draw and read by refresh, so draw must run before refresh.
     */
    public MixedListAdapter adapter;
    public RecyclerView recycler;
    public MultiListener callback;

    public ExchangeAccountsFragment(androidx.fragment.app.Fragment fragment, AccountRegistry registry) {
        this.fragment = fragment;
        // The picker factory wraps the fragment; refresh takes both the screen arguments and the
        // context from it.
        argsProvider = new PickerFactory(fragment, registry, 6);
    }

    @Override
    public final void bind(MultiListener listener) {
        this.callback = listener;
    }

    @Override
    public final View draw() {
        View result = fragment.getLayoutInflater().inflate(
            LayoutIds.swipe_refresh_layout, null);
        // Pull-to-refresh is switched off; the list is filled by refresh instead of by a gesture.
        result.findViewById(ViewIds.swipeContainer).setEnabled(false);
        recycler = (RecyclerView) result.findViewById(
            ViewIds.recyclerView);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        int key = StringIds.key_dividerColor;
        int def = ColorIds.lightGreyBlue;
        int color = ThemeUtils.getColor(recycler.getContext(), key, def);
        DividerDecoration.Builder builder = new DividerDecoration
            .Builder(recycler.getContext());
        builder.dividerHeightRes = DimenIds.medium_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        builder.viewTypes =
            new Class[]{AccountBalanceViewHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        recycler.addItemDecoration(decoration);
        adapter = new MixedListAdapter(1);
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerTouchListener(result.getContext(),
            new ListItemActionHandler(9, this)));
        return result;
    }

    @Override
    public final void refresh() {
        // Rows stay in the adapter, so once it holds anything, later refreshes do nothing. A
        // screen left empty is queried again on the next call.
        if (adapter.getItemCount() > 0) {
            return;
        }
        // Stays null when there are no arguments or no matching rows, and addItems then receives
        // null.
        ArrayList<Object> items = null;
        Bundle arguments = argsProvider.getArguments();
        if (arguments != null) {
            String dealTypeId = arguments.getString("DEAL_TYPE_ID", "");
            OperationType accountType =
                (OperationType) arguments.getSerializable("EXCHANGE_ACCOUNT_TYPE");
            String currencyCode = arguments.getString("CURRENCY_CODE", "");
            boolean showTransferItem =
                arguments.getBoolean("SHOW_ITEM_TRANSFER_TO_ANOTHER_BANK", false);
            DatabaseAccess dbAccess = MBSClient.instance.databaseManager;
            // A missing operation type is bound as an empty string rather than null.
            String type = accountType != null ? accountType.toString() : "";
            // A given currency code is excluded from the selection
            boolean excludeCurrency = !TextUtils.isEmpty(currencyCode);
            // For example, with currency "USD" the query gains " AND CurrCodeISO != ?" and binds
            // three values; with no currency it binds two.
            String query = "SELECT * FROM ExchangeAccounts WHERE DealTypeID = ? AND Type = ?"
                .concat(excludeCurrency ? " AND CurrCodeISO != ?" : "");
            String[] queryArgs = excludeCurrency
                ? new String[]{dealTypeId, type, currencyCode}
                : new String[]{dealTypeId, type};
            TreeMap<String, List<ExchangeAccount>> accountsToDebit = null;
            Cursor cursor = null;
            try {
                cursor = dbAccess.database.rawQuery(query, queryArgs);
                // An empty result leaves accountsToDebit null, which skips building the items
                // below.
                if (cursor.getCount() > 0) {
                    // Accounts grouped by currency code
                    accountsToDebit = new TreeMap<>(CurrencyCodes.sentinel);
                    while (cursor.moveToNext()) {
                        ExchangeAccount account = (ExchangeAccount)
                            DictionaryDao.readRecord(cursor, "ExchangeAccounts");
                        // Rows with the same currency code share one list, in cursor order.
                        List<ExchangeAccount> group = accountsToDebit.containsKey(account.currCodeIso)
                            ? accountsToDebit.get(account.currCodeIso)
                            : new ArrayList<>();
                        group.add(account);
                        accountsToDebit.put(account.currCodeIso, group);
                    }
                }
            } catch (Exception e) {
                // A failed read keeps the accounts read before it
            } finally {
                // Closing in finally releases the cursor whether reading ends normally or by an
                // exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (accountsToDebit != null) {
                items = new ArrayList<Object>();
                List<ExchangeAccount> list =
                    accountsToDebit.remove("RUR");
                if (list != null) {
                    // Добавим первый заголовок (1)
                    String text = Localization.getLocalizedString(
                        ((androidx.fragment.app.Fragment) argsProvider.first).getContext(), StringIds.rurAccounts);
                    TextValue header = new TextValue(text);
                    items.add(header);
                    // + рублевые счета
                    items.addAll(list);
                }
                // The transfer item is added only when the caller asked for it and the excluded
                // currency is not RUR, and it carries the default currency's codes. It appears
                // even when no RUR accounts were found, and comes after the RUR block when there
                // is one.
                if (showTransferItem
                    && !"RUR".equals(currencyCode)) {
                    ExchangeAccount another = new ExchangeAccount();
                    another.type = OperationType.TRANSFER_TO_ANOTHER_BANK;
                    Currency recipientCurrency = Currency.defaultCurrency;
                    another.currCodeIso = recipientCurrency.isoCode;
                    another.currCode = recipientCurrency.numericCode;
                    items.add(another);
                }
                // After the RUR removal only other currencies remain. For example, groups EUR and
                // USD give one header, followed by all accounts of each group in comparator order.
                if (!accountsToDebit.isEmpty()) {
                    // Добавим второй заголовок (2)
                    String text = Localization.getLocalizedString(
                        ((androidx.fragment.app.Fragment) argsProvider.first).getContext(), StringIds.currencyAccounts);
                    TextValue header = new TextValue(text);
                    items.add(header);
                    // + валютные счета
                    Collection<List<ExchangeAccount>> props
                        = accountsToDebit.values();
                    for (List<ExchangeAccount> entry : props) {
                        items.addAll(entry);
                    }
                }
            }
        }
        adapter.addItems(items);
    }
}
