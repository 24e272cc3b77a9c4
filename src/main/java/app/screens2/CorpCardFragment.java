/*
 * Lists corporate cards page by page. The constructor collects the record ids of the current
 * customer's accounts that hold a corp-card or digital-card right. putPageArgs targets either the
 * single account in filter.b or all collected ids, adding status, card number and search text from
 * the filter. reload hashes the filter values into the worker tag, so a changed filter gets a new
 * worker, and showData toggles the empty view.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.ui.list.CorpCardListAdapter;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.DividerDecoration;
import app.dalrelix.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class CorpCardFragment extends BaseSwipeListFragment {
    /** The screen's order-card button. */
    public android.view.View actionsButton;
    public final int[] accountIds;
    public androidx.appcompat.widget.d0_2 filter;
    public TextView applyButton;

    public CorpCardFragment(FormContext context, AccountRegistry callback) {
        super(context, callback);
        this.workerType = 116;
        String customerId = AccountUtils.getCurrentCustomerId();
        // Fetches every account of the current customer with the other three criteria left null;
        // the rights check below does the filtering.
        ArrayList accounts = this.requestTarget.filterAccounts(customerId, null, null, null);
        ArrayList ids = new ArrayList(accounts.size());
        for(Account account : (ArrayList<Account>) accounts) {
            TaggedHolder holder = TaggedHolder.getInstance();
            String accountType = account.description;
            String subType = account.comment;
            // An account is kept if it has either right; the digital-card check runs only when the
            // corp-card check fails.
            if(!holder.hasCorpCardsRight(accountType, subType)) {
                TaggedHolder holder2 = TaggedHolder.getInstance();
                String accountType2 = account.description;
                String subType2 = account.comment;
                if(!holder2.hasDigitalCardsRight(accountType2, subType2)) {
                    continue;
                }
            }
            ids.add(account.recordId);
        }
        int[] array = new int[ids.size()];
        for(int i = 0; i < ids.size(); ++i) {
            // ids is a raw list of boxed record ids, so each one is cast back to int while it is
            // copied into the primitive array.
            array[i] = (int)(((int)ids.get(i)));
        }
        this.accountIds = array;
    }

    @Override
    public void putPageArgs() {
        super.putPageArgs();
        this.args.putString("DictionaryName", "CorpCard");
        int accountId = this.filter.b;
        // A nonzero filter.b narrows the request to that one account, so 42 sends [42]. Zero sends
        // a copy of all collected ids, so the stored array itself is never put in the bundle.
        int[] idsList = accountId != 0 ? new int[]{accountId} : Arrays.copyOf(this.accountIds, this.accountIds.length);
        this.args.putIntArray("AccountsIds", idsList);
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        String status = (String)this.filter.d_3;
        // Status is sent only when it is set, while card number and search are put even when null.
        if(status != null) {
            this.args.putStringArray("SYSTEM_STATUSES", new String[]{status});
        }
        this.args.putString("CorpCardNumber", (String)this.filter.e);
        this.args.putString("Search", (String)this.filter.f);
    }

    @Override
    public void reload() {
        // filter.c feeds the hash even though putPageArgs does not send it, so changing only
        // filter.c still yields a new tag.
        int hash = Objects.hash(new Object[]{this.filter.b, ((String)this.filter.c), ((String)this.filter.d_3), ((String)this.filter.e), ((String)this.filter.f)});
        this.workerTag = "com.valritix.mbcphone.threads.worker.DictionaryPagingDataWorker." + hash;
        super.reload();
    }

    @Override
    public void showData(Bundle bundle0, Object data) {
        super.showData(bundle0, data);
        if(this.emptyView != null) {
            boolean isCorpCard = true;
            // super.showData runs first, so the count already includes the new page.
            if(((CorpCardListAdapter)this.adapter).getItemCount() <= 0) {
                isCorpCard = false;
            }
            View emptyView = this.emptyView;
            emptyView.setVisibility((isCorpCard ? View.GONE : View.VISIBLE));
        }
    }

    @Override
    public View createView() {
        View v = super.createView();
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.recyclerView.getContext(), new ListItemActionHandler(6, this)));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        this.recyclerView.addItemDecoration(decoration);
        this.recyclerView.setPadding(0, this.recyclerView.getPaddingTop(), 0, v.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        return v;
    }

    @Override
    public void createAdapter() {
        this.adapter = new CorpCardListAdapter();
    }
}
