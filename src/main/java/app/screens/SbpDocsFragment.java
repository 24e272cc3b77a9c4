/*
 * Lists documents for the Sbp payment types the current customer has rights to. onCreate turns the
 * QR, transfer and back-payment rights into a PeriodFilter of allowed type names and selects the
 * first allowed one. createFilterContent builds one radio tab per type when more than one is
 * allowed and installs the documents presenter, which later filter changes reach through
 * onCollapsed and onItemPicked. The SbpPaymentSelector receives the same filter before its menu
 * state is updated.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.SbpDocsListPresenter;

import app.action.AccountUtils;
import app.auth.listeners.ThemedBaseActivity;
import app.auth.listeners.ClickHandler;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;
import app.transitions.DefaultTransition;
import app.fields.DictionaryFilterFields;
import app.fields.FilterGroup;
import app.finance.PeriodFilter;
import app.host.HostActivity;
import app.payments.selection.SbpPaymentSelector;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.PagedListFragment;
import app.screens2.SelectionListener;
import ui.selectionbar.SelectionBar;
import ui.selectionbar.ViewsSelectionBar;
import app.dalrelix.Localization;

import java.util.ArrayList;

public class SbpDocsFragment extends BaseFilterFragment implements SelectionListener {
    public static final int INITIAL_VALUE = 0;
    public AccountRegistry accountRepository;
    public SbpDocsListPresenter docsPresenter;
    public SbpPaymentSelector docsRefresher;
    public PeriodFilter fastPayTypes;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return;

        // The registry comes from the client's notification controller and is handed to the
        // presenter in createFilterContent.
        accountRepository = (AccountRegistry) MBSClient.instance.notificationController.d_3;

        String customerId = AccountUtils.getCurrentCustomerId();
        boolean supportQR = TaggedHolder.getInstance().hasSbpQrRight(customerId);
        boolean supportTransfer = TaggedHolder.getInstance().hasSbpPaymentRight(customerId);
        boolean supportBackPayment = TaggedHolder.getInstance().hasSbpBackPaymentRight(customerId);

        // Types are added in the fixed order QR, transfer, back payment; at most three fit the
        // initial capacity.
        ArrayList<String> typesQR = new ArrayList<>(3);
        if (supportQR)
            typesQR.add("SystemFastPayQR");
        if (supportTransfer)
            typesQR.add("SystemFastPay");
        if (supportBackPayment)
            typesQR.add("SystemFastPayBack");
        String[] filterTypes = typesQR.toArray(new String[0]);

        fastPayTypes = new PeriodFilter(filterTypes);
        fastPayTypes.reset();

        // QR wins if allowed, then transfer; when neither of the first two is allowed, the choice
        // falls through to SystemFastPayBack.
        String firstActiveType = !fastPayTypes.isAllowed("SystemFastPayQR") ?
                (fastPayTypes.isAllowed("SystemFastPay") ? "SystemFastPay" : "SystemFastPayBack")
                : "SystemFastPayQR";
        fastPayTypes.selectedItem = firstActiveType;
        docsRefresher = new SbpPaymentSelector();
        // The selector reports menu changes back to this fragment.
        docsRefresher.menuHost = this;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // The presenter is only created in createFilterContent, so before that the menu state is
        // left alone.
        if (docsPresenter != null) {
            docsRefresher.paymentInfo = fastPayTypes;
            docsRefresher.updateMenuState();
        }
    }

    @Override
    public final void onPrepare(DefaultTransition updater) {
        PagedListFragment presenter = docsPresenter;
        if (presenter != null) {
            RecyclerView recyclerView = presenter.recyclerView;
            if (recyclerView != null) {
                // The list and its children are kept out of the transition, so rows are not
                // animated when the filter panel changes.
                updater.excludeTarget(recyclerView, true);
                updater.excludeChildren(docsPresenter.recyclerView, true);
            }
        }
    }

    @Override
    public final void onCollapsed() {
        if (docsPresenter != null) {
            // When the filter panel collapses, the presenter reloads with the current filter and
            // the menu state follows it.
            docsPresenter.setFilter(fastPayTypes);
            docsRefresher.paymentInfo = fastPayTypes;
            docsRefresher.updateMenuState();
        }
    }

    @Override
    public final FilterGroup createFilterController(Fragment host, ViewGroup filterFields, ViewGroup filterPanel) {
        // The filter fields edit the same fastPayTypes object the presenter and the selector read.
        return new DictionaryFilterFields(this, filterFields, filterPanel, fastPayTypes);
    }

    @Override
    public final SelectionBar createEditSelectionController(BaseFragment host, ViewGroup selectionBar, ViewGroup selectionResultContainer) {
        View paymentTypesBar = rootView.findViewById(ViewIds.toggle_layout_container);
        View helpAction = rootView.findViewById(ViewIds.actionButton);
        // The types bar and the help action are passed in so the selection bar can work with them
        // alongside the selector.
        return new ViewsSelectionBar(this, selectionBar, selectionResultContainer, docsRefresher,
                new View[]{paymentTypesBar, helpAction});
    }

    @Override
    public final void applyFilterMode(boolean isEnabled) {
        super.applyFilterMode(isEnabled);
        // With a single allowed type the bar stays gone; otherwise INVISIBLE keeps its space while
        // the filter panel is collapsed.
        if (fastPayTypes.allowedValues.length > 1)
            rootView.findViewById(ViewIds.toggle_layout_container).setVisibility(filterController.collapsed ? View.INVISIBLE : View.VISIBLE);
    }

    public final RadioButton createRadioButton(int buttonId){
        RadioButton button = new RadioButton(getContext());
        // The given id lets the RadioGroup check the tab by id.
        button.setId(buttonId);
        button.setAllCaps(true);
        return button;
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {

        View fragment = inflater.inflate(LayoutIds.fragment_sbp_docs, container, false);

        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.sbpDocuments));

        View typesBar = fragment.findViewById(ViewIds.toggle_layout_container);
        RadioGroup radioTabs = typesBar.findViewById(ViewIds.btn_container);
        // Tabs are rebuilt only for more than one allowed type; every tab is added, with
        // disallowed ones GONE, so the three ids stay fixed.
        if (fastPayTypes.allowedValues.length > 1) {
            radioTabs.removeAllViews();

            // firstTabId ends as the first visible tab; e.g. allowed [SystemFastPay,
            // SystemFastPayBack] hides QR and checks btn_two.
            int firstTabId = 0;
            RadioButton oneTab = createRadioButton(ViewIds.btn_one);
            oneTab.setText(Localization.getLocalizedString(radioTabs.getContext(), StringIds.qr));
            oneTab.setVisibility(fastPayTypes.isAllowed("SystemFastPayQR") ? View.VISIBLE : View.GONE);
            if (oneTab.getVisibility() == View.VISIBLE) {
                firstTabId = oneTab.getId();
            }
            radioTabs.addView(oneTab);

            RadioButton twoTab = createRadioButton(ViewIds.btn_two);
            twoTab.setText(Localization.getLocalizedString(radioTabs.getContext(), StringIds.transfers));
            twoTab.setVisibility(fastPayTypes.isAllowed("SystemFastPay") ? View.VISIBLE : View.GONE);
            if (firstTabId == 0 && twoTab.getVisibility() == View.VISIBLE) {
                firstTabId = twoTab.getId();
            }
            radioTabs.addView(twoTab);

            RadioButton threeTab = createRadioButton(ViewIds.btn_three);
            threeTab.setText(Localization.getLocalizedString(radioTabs.getContext(), StringIds.refunds));
            threeTab.setVisibility(fastPayTypes.isAllowed("SystemFastPayBack") ? View.VISIBLE : View.GONE);
            if (firstTabId == 0 && threeTab.getVisibility() == View.VISIBLE) {
                firstTabId = threeTab.getId();
            }
            radioTabs.addView(threeTab);
            radioTabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // The tab is checked before the listener is attached, so the initial selection does
            // not trigger it.
            radioTabs.check(firstTabId);
            radioTabs.setOnCheckedChangeListener(new CheckedChangeListener(9, this));
        } else {
            typesBar.setVisibility(View.GONE);
        }
        TextView actionView = fragment.findViewById(ViewIds.actionButton);
        TextView emptyView = fragment.findViewById(android.R.id.empty);

        // The presenter shares the registry and selector and reports selections back to this
        // fragment.
        docsPresenter = new SbpDocsListPresenter(this, accountRepository, this, docsRefresher);
        docsPresenter.emptyView = emptyView;
        if (emptyView != null) {
            // The empty view starts hidden; the presenter holds a reference to it.
            emptyView.setVisibility(View.GONE);
        }
        SbpDocsListPresenter presenter = docsPresenter;
        presenter.createButton = actionView;
        if (actionView != null) {
            actionView.setText(Localization.getLocalizedString(actionView.getContext(), StringIds.create));
            // The create button's click is handled by the presenter.
            actionView.setOnClickListener(new ClickHandler(25, presenter));
        }

        ViewGroup content = fragment.findViewById(ViewIds.documents);
        View docsView = docsPresenter.createView();
        content.addView(docsView);
        return fragment;
    }

    @Override
    public final void onItemPicked(String pickedType) {
        // The picked type is stored as scope and copied into the filter's fields (which refresh reads
        // the filter back from) before the filter is applied again, so the new filter run sees it.
        fastPayTypes.scope = pickedType;
        filterController.collapse();
        filterController.refresh(true);
    }
}
