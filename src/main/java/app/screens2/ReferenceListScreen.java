/*
 * List screen that shows either one-time service types or references, chosen by the listType
 * passed to the constructor. Type 0 uses OneTimeServiceTypeAdapter, touch handler code 15, a
 * SERVICE_ID taken from the host activity's intent, and the no-applications empty text. Every
 * other type uses ReferenceAdapter, handler code 18 and the no-references text. reload sets a new
 * worker tag and then runs the base reload. putPageArgs adds the customer id after the base
 * arguments. showData lets the base render the data, then shows or hides the empty view.
 */
package app.screens2;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.ui.list.OneTimeServiceTypeAdapter;
import app.ui.list.ReferenceAdapter;
import app.ui.list.UiUtils;

public final class ReferenceListScreen extends BaseSwipeListFragment {
    public final int listType;

    public ReferenceListScreen(BaseFragment baseFragment, AccountRegistry accountRegistry, int i10) {
        super(baseFragment, accountRegistry);
        this.listType = i10;
        // Only listType 1 gets worker type 193. Every other value, including 0, gets 195, even
        // though type 0 uses a different adapter.
        if (i10 != 1) {
            this.workerType = 195;
        } else {
            this.workerType = 193;
        }
    }

    @Override
    public final void createAdapter() {
        switch (this.listType) {
            case 0:
                this.adapter = new OneTimeServiceTypeAdapter();
                return;
            default:
                this.adapter = new ReferenceAdapter();
                return;
        }
    }

    @Override
    public final View createView() {
        switch (this.listType) {
            case 0:
                View createView = super.createView();
                // recyclerView is used only after super.createView returns, so the base view must
                // have created it.
                this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(15, this)));
                return createView;
            default:
                View createView2 = super.createView();
                this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView2.getContext(), new ListItemActionHandler(18, this)));
                return createView2;
        }
    }

    @Override
    public final void putPageArgs() {
        switch (this.listType) {
            case 0:
                // Base arguments are filled first, and the customer id and service id are then
                // added on top.
                super.putPageArgs();
                BaseBundle baseBundle = this.args;
                baseBundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                BaseBundle baseBundle2 = this.args;
                // The host must be a Fragment attached to an activity. A missing SERVICE_ID extra
                // stores null.
                Intent intent = ((androidx.fragment.app.Fragment) this.host).getActivity().getIntent();
                String stringExtra = intent.getStringExtra("SERVICE_ID");
                baseBundle2.putString("SERVICE_ID", stringExtra);
                return;
            default:
                super.putPageArgs();
                BaseBundle baseBundle3 = this.args;
                baseBundle3.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                return;
        }
    }

    @Override
    public final void reload() {
        switch (this.listType) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("com.valritix.mbcphone.threads.worker.OneTimeServiceTypeListDataWorker..");
                // The worker tag is rebuilt from this prefix by UiUtils.appendTimestamp on every
                // reload, before the base reload runs.
                this.workerTag = UiUtils.appendTimestamp(sb);
                super.reload();
                return;
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("com.valritix.mbcphone.threads.worker.ReferenceListDataWorker..");
                this.workerTag = UiUtils.appendTimestamp(sb2);
                super.reload();
                return;
        }
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        boolean hasItems;
        int listType = this.listType;
        // The empty view starts hidden and is made visible only when there are no items.
        int emptyVisibility = View.GONE;
        switch (listType) {
            case 0:
                super.showData(bundle, data);
                // data is treated as a List. Null or a list of size 0 counts as no items, and a
                // list of 3 counts as having items.
                if (data != null && ((List) data).size() > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }
                TextView textView = this.emptyView;
                if (textView != null) {
                    // The text is set on every showData call, so it always matches this list type.
                    textView.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) this.host).getContext(), StringIds.noAvailableApplications));
                    TextView textView2 = this.emptyView;
                    if (!hasItems) {
                        emptyVisibility = View.VISIBLE;
                    }
                    textView2.setVisibility(emptyVisibility);
                    return;
                }
                return;
            default:
                super.showData(bundle, data);
                // Same empty-view rule as type 0, but with the references message.
                if (data != null && ((List) data).size() > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }
                TextView textView3 = this.emptyView;
                if (textView3 != null) {
                    textView3.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) this.host).getContext(), StringIds.noAvailableReferences));
                    TextView textView4 = this.emptyView;
                    if (!hasItems) {
                        emptyVisibility = View.VISIBLE;
                    }
                    textView4.setVisibility(emptyVisibility);
                    return;
                }
                return;
        }
    }
}
