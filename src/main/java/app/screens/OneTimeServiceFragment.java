/*
 * Shows two switchable lists under one toolbar: a one-time service list and a reference list, both
 * built for the current account. A radio group rebuilt in code selects between them. selectTab
 * swaps the chosen presenter's view into the shared data container and points that presenter at
 * the shared empty view. The title comes from the activity's "Name" extra or a localized default.
 */
package app.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.OneTimeServiceListPresenter;

import app.banking.AccountRegistry;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.ReferenceListScreen;
import app.dalrelix.Localization;

public class OneTimeServiceFragment extends BaseFragment {

    public static final int FIRST_TAB = 0;

    public BaseSwipeListFragment[] presenters;

    public BaseSwipeListFragment currentPresenter;

    public ViewGroup dataContainer;
    public TextView emptyView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HostActivity host = (HostActivity) getActivity();
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return null;

        this.rootView = inflater.inflate(LayoutIds.fragment_one_time_service_query, container, false);

        this.setupToolbar();

        AccountRegistry account = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Order matters here: selectTab maps btn_one to index 0 and any other id to index 1.
        presenters = new BaseSwipeListFragment[] {
                new OneTimeServiceListPresenter(this, account),
                new ReferenceListScreen(this, account, FIRST_TAB),
        };

        dataContainer = rootView.findViewById(ViewIds.data);
        emptyView = rootView.findViewById(android.R.id.empty);

        RadioGroup toggle = rootView.findViewById(ViewIds.btn_container);
        // Whatever buttons the layout declared are removed, so only the two built below remain.
        toggle.removeAllViews();

        RadioButton viewOne = new RadioButton(getContext());
        viewOne.setId(ViewIds.btn_one);
        viewOne.setAllCaps(true);

        RadioButton viewTwo = new RadioButton(getContext());
        viewTwo.setId(ViewIds.btn_two);
        viewTwo.setAllCaps(true);

        viewOne.setText(Localization.getLocalizedString(getContext(), StringIds.completedApplications));
        viewTwo.setText(Localization.getLocalizedString(getContext(), StringIds.availableApplications));

        // A width of 0 with weight 1 makes the two buttons share the group's width equally.
        toggle.addView(viewOne, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        toggle.addView(viewTwo, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        toggle.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
        // The check happens before the listener is set, so it fires no callback; the first tab is
        // selected by the direct selectTab call instead.
        toggle.check(ViewIds.btn_one);
        toggle.setOnCheckedChangeListener(this::onCheckedChanged);

        selectTab(ViewIds.btn_one);

        TextView title = rootView.findViewById(ViewIds.title);
        // A null or empty extra falls back to the localized one-time service title.
        String t = getActivity().getIntent().getStringExtra("Name");
        title.setText(TextUtils.isEmpty(t) ? Localization.getLocalizedString(getContext(), StringIds.oneTimeServiceQuery) : t);

        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only the tab shown at creation is refreshed here; a tab chosen later is refreshed by
        // onCheckedChanged.
        currentPresenter.scheduleRefresh();
    }

    private void onCheckedChanged(RadioGroup group, int checkedId) {
        selectTab(checkedId);
        currentPresenter.scheduleRefresh();
    }

    /**
     * Each switch removes the previous list view and builds a fresh one with createView.
     */
    public final void selectTab(int checkedId) {
        int ind = checkedId == ViewIds.btn_one ? 0 : 1;

        currentPresenter = presenters[ind];
        currentPresenter.attachView(emptyView);

        dataContainer.removeAllViews();
        dataContainer.addView(currentPresenter.createView());
    }
}
