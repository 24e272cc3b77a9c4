/*
 * Shows a paged list of filings on BaseSwipeListFragment. The filter's fields are turned into
 * worker arguments, and each filter hash gets its own worker tag. Results are shown through
 * FilingListAdapter, and an empty-list message appears when nothing came back. filter must be
 * assigned before putPageArgs or reload run, since both read it.
 */
package app.screens2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.action.AccountUtils;
import app.bind.presenter.ListItemActionHandler;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.finance.CompositeKey;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.ui.list.FilingListAdapter;
import com.valritix.mbcphone.view.DividerDecoration;
import app.banking.AccountRegistry;

import java.util.List;

public final class FilingListFragment extends BaseSwipeListFragment {
    public CompositeKey filter;

    public FilingListFragment(FormContext index, AccountRegistry accounts) {
        super(index, accounts);
        workerType = 122;
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        String manager = filter.manager;
        // With no filing number, an editable filter requests CARD1 and CARD2, and a non-editable
        // one requests CARD11, CARD12 and CARD2. A non-empty number, such as "42", is sent as the
        // only type and also as FilingNumber.
        String[] types = TextUtils.isEmpty(manager) ?
            (filter.editable ? new String[]{
                    "CARD1",
                    "CARD2"} :
                new String[]{
                    "CARD11",
                    "CARD12",
                    "CARD2"}) :
            new String[]{ manager };
        // The customer is taken from the current selection at request time, not from the filter.
        args.putString("CustomerBankRecordId",
            AccountUtils.getCurrentCustomerId());
        args.putInt("ListType",
            1);
        args.putInt("AccountID", filter.age);
        args.putStringArray("FilingsTypes", types);
        args.putString("StartDatePeriod",
            filter.mobile);
        args.putString("EndDatePeriod",
            filter.website);
        args.putString("MinAmount",
            filter.notes);
        args.putString("MaxAmount",
            filter.signature);
        args.putString("FilingNumber",
            filter.manager);
        args.putString("FilingDocumentType",
            filter.office);
        args.putString("FilingAccept",
            filter.extension);
    }

    @Override
    public final void reload() {
        // Appending the filter hash means a changed filter yields a different tag, while filters
        // with equal hashes share one tag.
        workerTag = "com.valritix.mbcphone.threads.worker"
            + ".FilingListDataWorker.." + filter.computeHash();
        super.reload();
    }

    @Override
    public final void showData(Bundle args, Object data) {
        super.showData(args, data);
        // A null result and an empty list both count as no data and show the message.
        boolean hasData = ((data != null)
            && (((List) data).size() > 0));
        if (emptyView != null) {
            emptyView.setText(Localization.getLocalizedString(
                ((androidx.fragment.app.Fragment) host).getActivity(), StringIds.documentsEmpty));
            emptyView.setVisibility(
                hasData ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View layout = super.createView();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
            layout.getContext(), 
            new ListItemActionHandler(10, this)));
        DividerDecoration.Builder builder
            = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes =
            DimenIds.large_plus_horizontal_margin;
        builder.drawLastDivider = true;
        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        return layout;
    }

    @Override
    public final void createAdapter() {
        adapter = new FilingListAdapter();
    }
}
