/*
 * Filterable investments screen that switches between two list presenters: index 0
 * (InvestmentDealsListPresenter) and index 1 (InvestmentOffersFragment), chosen by
 * filterState.dirty. onCreate builds the filter state and session, and createFilterContent
 * inflates the content, creates both presenters and adds a two-button toggle. onCollapsed reloads
 * the visible list when the filter panel closes or when a fragment result arrives under
 * action_request_key. filterState is shared by the filter form, the offers presenter and
 * updateMenuItems.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.InvestmentDealsListPresenter;
import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.fields.FilterGroup;
import app.fields.InvestmentsFilterForm;
import app.finance.InvestmentsFilter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.InvestmentOffersFragment;
import app.screens2.LoadingState;
import app.screens2.OffersPresenter;
import app.screens2.PageState;
import app.dalrelix.Localization;

public class InvestmentsFragment extends BaseFilterFragment implements OffersPresenter {

    /**
     * Shared with InvestmentsFilterForm and assigned to the offers presenter's params; dirty
     * selects the visible presenter, with true meaning the deals list.
     */
    public InvestmentsFilter filterState;
    /**
     * The presenter whose view is currently in container; it is null until showPresenter first
     * runs.
     */
    public BaseSwipeListFragment currentPresenter;
    /**
     * Two fixed slots, index 0 for deals and index 1 for offers, both rebuilt on each
     * createFilterContent call.
     */
    public BaseSwipeListFragment[] presenters;
    public TextView emptyView;
    public ViewGroup container;
    public AccountRegistry session;

    @Override
    public final void applyFilterState() {
        super.applyFilterState();
        // Only a collapsed filter panel switches the title to the parameter-selection text;
        // otherwise the title set by the base class stays.
        if (filterController.collapsed) {
            titleView.setText(
                    Localization.getLocalizedString(getContext(), StringIds.selectionByParameters));
        }
    }

    @Override
    public final void refreshIcons() {
        super.refreshIcons();
        updateMenuItems();
    }

    @Override
    public final void applyFilterMode(boolean filter) {
        super.applyFilterMode(filter);
        View m = rootView.findViewById(ViewIds.toggle_list_type_container);
        // INVISIBLE rather than GONE keeps the toggle's space while collapsed, so the surrounding
        // views keep their positions.
        m.setVisibility(filterController.collapsed ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup view) {
        View root =
                inflater.inflate(LayoutIds.fragment_investments, view,
                        false);
        titleView.setText(
                Localization.getLocalizedString(getContext(), StringIds.investmentOfFunds));
        container = (ViewGroup) root.findViewById(ViewIds.investments);
        emptyView = (TextView) root.findViewById(android.R.id.empty);
        presenters = new BaseSwipeListFragment[2];
        // Both presenters get the registry loaded in onCreate, so onCreate must run before this
        // method.
        presenters[0] = new InvestmentDealsListPresenter(this, session);
        presenters[1] = new InvestmentOffersFragment(this, session, this);
        // Runs after emptyView and container are assigned, because showPresenter attaches and adds
        // views through them.
        showPresenter();

        // This local container shadows the field of the same name; here it is the toggle area, not
        // the list host.
        ViewGroup container = (ViewGroup) root.findViewById(ViewIds.toggle_list_type_container);
        RadioGroup btnContainer = (RadioGroup) container.findViewById(ViewIds.btn_container);
        int id = ViewIds.btn_one;
        RadioButton item0 = new RadioButton(getContext());
        item0.setId(id);
        item0.setAllCaps(true);
        id = ViewIds.btn_two;
        RadioButton item1 = new RadioButton(getContext());
        item1.setId(id);
        item1.setAllCaps(true);
        // Cleared before adding, so any buttons from the layout or from an earlier call are
        // replaced by exactly these two.
        btnContainer.removeAllViews();
        item0.setText(
                Localization.getLocalizedString(getContext(), StringIds.myProducts));
        item1.setText(
                Localization.getLocalizedString(getContext(), StringIds.bankOffers));
        btnContainer.addView(item0);
        btnContainer.addView(item1);
        // The initial check matches the presenter just shown: btn_one while dirty (deals), btn_two
        // otherwise. It is set before the listener, so this check does not trigger the listener.
        btnContainer.check(filterState.dirty ? ViewIds.btn_one : ViewIds.btn_two);
        btnContainer.setOnCheckedChangeListener(new CheckedChangeListener(3, this));

        return root;
    }

    @Override
    public final FilterGroup createFilterController(androidx.fragment.app.Fragment owner, ViewGroup filter,
                                                    ViewGroup content) {
        return new InvestmentsFilterForm(owner, filter, content, filterState);
    }

    @Override
    public final void onCollapsed() {
        // Nothing is reloaded before createFilterContent has chosen a presenter.
        if (currentPresenter != null) {
            if (filterState.dirty) {
                currentPresenter.reload();
            } else {
                // With dirty false, showPresenter picked index 1, so this cast holds as long as
                // dirty has not changed since that call.
                InvestmentOffersFragment offers = (InvestmentOffersFragment) currentPresenter;
                offers.params = filterState;
                // When no filter options are loaded yet, they are requested from workers instead
                // of reloading the list; once options exist, a plain reload is done.
                if (filterState.options == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                    // The refresh spinner and loading state are shown before any worker starts.
                    offers.swipeLayout.setRefreshing(true);
                    offers.setState(LoadingState.LOADING);
                    PageState offerTypes = offers.loadState;
                    // Each enabled document type is loaded by its own worker, tagged on its view
                    if (offerTypes.isFirstPage) {
                        bundle.putString("DocumentType", "NewDepositPetition");
                        // The tag string equals the worker name passed to startWorker below,
                        // pairing this view with its request.
                        offers.swipeLayout.setTag("com.valritix.mbcphone.threads.worker.InvestmentsFilterOptionsDataWorker.NewDepositPetition");
                        offers.swipeLayout.setTag(ViewIds.PresenterObjectTag, offers);
                        MBSClient.instance.notificationController.startWorker(offers.host,
                                "com.valritix.mbcphone.threads.worker.InvestmentsFilterOptionsDataWorker.NewDepositPetition",
                                offers.requestTarget, 152, bundle);
                    }
                    if (offerTypes.isLastPage) {
                        // The copy keeps CustomerBankRecordId, and its putString replaces the
                        // copied DocumentType; for example, with both flags set, bundle carries
                        // NewDepositPetition and minBalanceBundle carries MinBalance.
                        Bundle minBalanceBundle = new Bundle(bundle);
                        minBalanceBundle.putString("DocumentType", "MinBalance");
                        offers.recyclerView.setTag("com.valritix.mbcphone.threads.worker.InvestmentsFilterOptionsDataWorker.MinBalance");
                        offers.recyclerView.setTag(ViewIds.PresenterObjectTag, offers);
                        MBSClient.instance.notificationController.startWorker(offers.host,
                                "com.valritix.mbcphone.threads.worker.InvestmentsFilterOptionsDataWorker.MinBalance",
                                offers.requestTarget, 152, minBalanceBundle);
                    }
                } else {
                    offers.reload();
                }
            }
        }
    }

    public final void showPresenter() {
        // Menu state is refreshed from filterState before the switch; it does not depend on which
        // presenter is current.
        updateMenuItems();
        currentPresenter = presenters[filterState.dirty ? 0 : 1];
        currentPresenter.attachView(emptyView);
        // The old list view is removed, so container holds exactly one presenter view.
        container.removeAllViews();
        container.addView(currentPresenter.createView());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and handed to both presenters in createFilterContent.
        session = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        filterState = new InvestmentsFilter();
        filterState.reset();
        // After reset, dirty is forced to true, so the screen opens on the deals list with btn_one
        // checked.
        filterState.dirty = true;
        // A result posted under action_request_key through the parent manager runs the same reload
        // path as collapsing the filter; the result bundle is ignored.
        getParentFragmentManager().setFragmentResultListener("action_request_key", this,
                (resultKey, bundle) -> onCollapsed());
    }

    public final void updateMenuItems() {
        // The main action is shown and enabled only on the offers view with loaded options; for
        // example, dirty false with non-null options gives true, and any other combination gives
        // false.
        boolean filled = !filterState.dirty && filterState.options != null;
        // mainActionItem is skipped while the options menu has not been created yet.
        if (mainActionItem != null) {
            mainActionItem.setEnabled(filled);
            mainActionItem.setVisible(filled);
        }
    }

}
