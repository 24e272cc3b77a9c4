/*
 * Shows a document history list. onCreate builds a HistoryServicesListFragment presenter for the
 * current account. onCreateView places the presenter's view in the data container and hands it the
 * empty-state text view, and onViewCreated asks it to refresh. onCreate must run first, since
 * onCreateView uses the presenter it creates.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banking.AccountRegistry;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.HistoryServicesListFragment;
import app.dalrelix.Localization;

public class DocumentHistoryFragment extends BaseFragment {

    public HistoryServicesListFragment historyPresenter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostActivity host = (HostActivity) getActivity();
        // With the host's initialized flag set, no presenter is made, and onCreateView then
        // returns null as well.
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return;

        AccountRegistry account = (AccountRegistry) client.notificationController.accountRegistry;

        this.historyPresenter = new HistoryServicesListFragment(this, account, 0);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HostActivity host = (HostActivity) getActivity();
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return null;

        this.rootView = inflater.inflate(LayoutIds.fragment_document_history, container, false);

        this.setupToolbar();

        TextView title = rootView.findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(getContext(), StringIds.documentHistory));

        ViewGroup dataContainer = rootView.findViewById(ViewIds.data);
        // The presenter's list view goes into the data container, which must exist in the layout.
        dataContainer.addView(historyPresenter.createView());

        TextView status = rootView.findViewById(android.R.id.empty);
        // The empty view is set after the list view is added but before onViewCreated schedules
        // the first refresh.
        historyPresenter.emptyView = status;

        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        historyPresenter.scheduleRefresh();
    }
}
