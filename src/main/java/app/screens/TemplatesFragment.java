/*
 * Lets the user pick a payment template, listing templates through a TemplatesListScreen in pick
 * mode. onCreate builds a DocumentTypes filter limited to PaymentOrder and to the current account,
 * or to the customer's RUR accounts when no account is selected, and creates the presenter.
 * onCreateView attaches the presenter's view and empty view, and onViewCreated applies the filter
 * and reloads. A row of three document-kind tabs is shown only when the holder's payload check for
 * the current customer and MenuSection.DOC_FLOW passes.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.finance.DocumentTypes;
import app.host.HostActivity;
import app.auth.listeners.ThemedBaseActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.TemplatesListScreen;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.banking.MenuSection;

public class TemplatesFragment extends BaseFragment {
    public TemplatesListScreen presenter;
    public DocumentTypes filter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When the host is initialized, presenter and filter stay null.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return;

        AccountRegistry registry = (AccountRegistry) client.notificationController.accounts;

        int accountId = AccountUtils.getCurrentAccountId();


        // An account id of 0 stands for all accounts, and the filter then takes the current
        // customer's RUR account ids instead.
        boolean all = accountId == 0;

        // For example, account 42 gives documentKinds {42}, while account 0 replaces the array
        // with the customer's RUR account ids.
        int[] accounts = new int[] {accountId};
        if (all) {
            accounts = registry.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency("RUR", false);
        }

        DocumentTypes filter = new DocumentTypes();
        // Defaults are loaded first, so the two fields set after this call take precedence over
        // anything it sets.
        filter.loadDefaults();
        filter.documentTypes = new String[] {"PaymentOrder"};
        filter.documentKinds = accounts;
        this.filter = filter;

        presenter = new TemplatesListScreen(this, registry);
        // Pick mode is set here, before any view is created.
        presenter.pickMode = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_templates, container, false);
        setupToolbar();

        View tabContainer = rootView.findViewById(ViewIds.toggle_layout_container);
        RadioGroup tabButtons = (RadioGroup) tabContainer.findViewById(ViewIds.btn_container);

        TaggedHolder holder = TaggedHolder.getInstance();
        String currentCustomerId = AccountUtils.getCurrentCustomerId();
        holder.checkLicenseAvailable();
        // When the check fails, the whole tab row is hidden and no tab buttons or listener are set
        // up.
        if (!((android.support.v4.media.session.p_2) holder.payload).I(currentCustomerId, MenuSection.DOC_FLOW)) {
            tabContainer.setVisibility(View.GONE);
        }
        else {
            tabButtons.removeAllViews();
            RadioButton firstButton = createTabButton(ViewIds.btn_one);
            RadioButton secondButton = createTabButton(ViewIds.btn_two);
            RadioButton thirdButton = createTabButton(ViewIds.btn_three);
            firstButton.setText(Localization.getLocalizedString(getContext(), StringIds.paymentOrders));
            secondButton.setText(Localization.getLocalizedString(getContext(), StringIds.bills));
            thirdButton.setText(Localization.getLocalizedString(getContext(), StringIds.actsOfAcceptance));
            tabButtons.addView(firstButton);
            tabButtons.addView(secondButton);
            tabButtons.addView(thirdButton);
            tabButtons.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            // Checked before the listener is attached, so the initial selection does not trigger
            // it.
            tabButtons.check(ViewIds.btn_one);
            tabButtons.setOnCheckedChangeListener(new CheckedChangeListener(13, this));
        }

        TextView titleView = (TextView)rootView.findViewById(ViewIds.title);
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.templates));

        ((ViewGroup) rootView.findViewById(ViewIds.templates)).addView(presenter.createView());
        TextView emptyView = rootView.findViewById(android.R.id.empty);
        presenter.emptyView = emptyView;
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The filter is handed over right before reload, so the first load uses it.
        presenter.types = filter;
        presenter.reload();
    }

    /**
     * Each tab button gets a fixed id so that the group's check call and its listener can tell the
     * buttons apart.
     */
    public final RadioButton createTabButton(int id) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setAllCaps(true);

        return button;
    }
}
