/*
 * Shows account seizures with a filter panel and two tabs, restrictions and filings. onCreate
 * builds a CompositeKey filter for an account taken from the arguments or the current account.
 * createFilterContent inflates the tab layout and creates the presenter that matches the filter's
 * firstName. updatePresenter hands the filter to that presenter and refreshes it; it runs after
 * the activity is created and whenever the filter panel collapses. The tab buttons are enabled
 * only while the filter controller is not collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.action.AccountUtils;
import app.transitions.DefaultTransition;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.finance.CompositeKey;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.FilingListFragment;
import app.screens2.RestrictionsListPage;
import app.dalrelix.Localization;

public class SeizuresFragment extends BaseFilterFragment {

    public static final int UNSET_ID = 0;

    /**
     * Account registry taken from the client in onCreate; both presenter types are built with it.
     */
    public AccountRegistry session;

    public CompositeKey filter;

    public BaseSwipeListFragment activePresenter;

    public ViewGroup seizuresContainer;
    public TextView emptyView;

    /**
     * firstName "accountseizure" selects the restrictions list, and any other value selects the
     * filings list. The old list view is removed before the new one is added, and the empty view
     * is assigned before createView.
     */
    public final void createPresenter() {
        if ("accountseizure".equals(this.filter.firstName)) {
            activePresenter = new RestrictionsListPage(this, session);
        } else {
            activePresenter = new FilingListFragment(this, session);
        }

        ((BaseSwipeListFragment) activePresenter).emptyView = emptyView;

        seizuresContainer.removeAllViews();
        seizuresContainer.addView(activePresenter.createView());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activePresenter is still null when createFilterContent has not run, so there is nothing
        // to refresh yet.
        if (activePresenter == null) {
            return;
        }
        updatePresenter();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the host's initialized flag is set, session and filter stay null.
        if (getActivity() != null && ((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) return;

        session = (AccountRegistry) client.notificationController.accountRegistry;

        Bundle args = this.getArguments();

        // When arguments are present, a missing AccountID key yields 0 from getInt; without
        // arguments the current account is used.
        int accountId = args != null ? args.getInt("AccountID") : AccountUtils.getCurrentAccountId();

        String periodLast = MBSClient.instance.pushManager.getFunctionalitySettings()
                .getSetting("Accounts",
                        ConfigKey.WARNING_CARD_DETAIL.toString());

        // showQuality is true only when the setting is absent, and showCity is true only when it
        // equals "0". So "1" makes both false, and null makes only showQuality true.
        boolean showQuality = periodLast == null;
        boolean showCity = "0".equals(periodLast);

        this.filter = new CompositeKey(showQuality, showCity);
        // Starting on "accountseizure" makes the first presenter a restrictions list, matching
        // btn_one being checked.
        this.filter.firstName = "accountseizure";
        this.filter.age = -1;
        this.filter.email = null;
        this.filter.phone = null;
        this.filter.address = "0";
        this.filter.city = PeriodType.PERIOD.toString();
        this.filter.zip = null;
        this.filter.country = null;
        this.filter.company = null;
        this.filter.position = null;
        this.filter.manager = null;
        this.filter.office = null;
        this.filter.extension = null;
        this.filter.department = null;
        this.filter.fax = PeriodType.PERIOD.toString();
        this.filter.mobile = null;
        this.filter.website = null;
        this.filter.notes = null;
        this.filter.signature = null;
        // age ends up holding the account id chosen above.
        this.filter.age = accountId;
    }

    @Override
    public final void onPrepare(DefaultTransition dividerDeco) {
        if (activePresenter != null && activePresenter.recyclerView != null) {
            // The list and its children are excluded from the transition.
            dividerDeco.excludeTarget(activePresenter.recyclerView, true);
            dividerDeco.excludeChildren(activePresenter.recyclerView, true);
        }
    }

    @Override
    public final void onCollapsed() {
        if (activePresenter != null) {
            updatePresenter();
        }
    }

    @Nullable
    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
        View content = inflater.inflate(LayoutIds.fragment_seizures, container, false);
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.restrictionsAndFilingTitle));

        seizuresContainer = content.findViewById(ViewIds.seizures);
        emptyView = content.findViewById(android.R.id.empty);

        createPresenter();

        // The tab buttons are rebuilt in code after the layout's own children are cleared. btn_one
        // is checked before the listener is set, so that check triggers no callback.
        View toggleLayout = content.findViewById(ViewIds.toggle_layout_container);
        RadioGroup toggle = toggleLayout.findViewById(ViewIds.btn_container);
        toggle.removeAllViews();

        RadioButton buttonOne = new RadioButton(getContext());
        buttonOne.setId(ViewIds.btn_one);
        buttonOne.setAllCaps(true);

        RadioButton buttonTwo = new RadioButton(getContext());
        buttonTwo.setId(ViewIds.btn_two);
        buttonTwo.setAllCaps(true);

        buttonOne.setText(Localization.getLocalizedString(getContext(), StringIds.restrictions));
        buttonTwo.setText(Localization.getLocalizedString(getContext(), StringIds.filings));

        toggle.addView(buttonOne);
        toggle.addView(buttonTwo);
        toggle.check(ViewIds.btn_one);

        toggle.setOnCheckedChangeListener(new CheckedChangeListener(12, this));

        return content;
    }

    @Override
    public final FilterGroup createFilterController(androidx.fragment.app.Fragment host, ViewGroup baseView, ViewGroup filterView) {
        // The filter controller is given this same CompositeKey instance.
        return new PeriodFilterFields(this, baseView, filterView, this.filter, 6);
    }

    @Override
    public final void applyFilterMode(boolean apply) {
        super.applyFilterMode(apply);

        // Each button is enabled exactly when filterController.collapsed is false.
        ViewGroup buttonGroup = (RadioGroup) rootView.findViewById(ViewIds.btn_container);
        for (int i = 0; i < buttonGroup.getChildCount(); i++) {
            buttonGroup.getChildAt(i).setEnabled(!filterController.collapsed);
        }
    }

    public final void updatePresenter() {
        // These casts must agree with the presenter made by createPresenter, so firstName must not
        // change without createPresenter running again.
        if ("accountseizure".equals(this.filter.firstName)) {
            RestrictionsListPage currentPresenter = (RestrictionsListPage) activePresenter;
            currentPresenter.restrictionsFilter = this.filter;
            currentPresenter.scheduleRefresh();
        } else {
            FilingListFragment currentPresenter = (FilingListFragment) activePresenter;
            currentPresenter.filter = this.filter;
            currentPresenter.scheduleRefresh();
        }
    }
}
