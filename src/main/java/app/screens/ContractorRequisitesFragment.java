/*
 * Shows a contractors group's requisites as a horizontally snapping card list with a dot
 * indicator, plus detail fields for one contractor. The group comes from saved state or fragment
 * arguments in onCreate and is kept in contractorsGroup. Once onCreateView has built the binding,
 * showContractors pushes the group into the adapter, and bindContractorFields then fills the text
 * fields from the contractor field. The add menu item and the actions button both pass their work
 * to ContractorRequisitesPresenter. The add item launches the contractor form for a new entry. The
 * actions button builds a list of actions for the selected contractor and shows it in a dialog
 * whose listener is bound to the presenter.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.TaggedHolder;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.MenuSection;
import app.binding.CancellationRequestBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.ActionItem;
import app.screens2.ContractorActionListener;
import app.screens2.ContractorRequisitesPresenter;
import app.action.AccountUtils;
import widget.ButtonHolder;
import app.ui.list.ContractorRequisitesAdapter;

import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.view.styled.DotPagerIndicator;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledScrollView;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Экран реквизитов контрагентов группы с листанием карточек.
 */
public class ContractorRequisitesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the views found in onCreateView and stays null if onCreateView returns early, so
     * showContractors and bindContractorFields must not run before a successful inflate.
     */
    public CancellationRequestBinding binding;
    public boolean formState;
    /**
     * Created in onCreateView; the menu and click handlers dereference it, so they rely on the
     * view having been created.
     */
    public ContractorRequisitesPresenter presenter;
    /**
     * The group whose contractors are shown; it is restored in onCreate and replaced by each
     * showContractors call.
     */
    public ContractorsGroup contractorsGroup;
    /**
     * The contractor whose requisites fill the detail fields; showContractors sets it to the first
     * entry, and the actions button does nothing while it is null, for example when the group has
     * no contractors.
     */
    public Contractor contractor;
    /**
     * Snap helper attached to the recycler so that a fling settles on one card at a time.
     */
    public androidx.recyclerview.widget.LinearSnapHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a group set through showContractors after
        // creation survives recreation instead of reverting to the argument.
        if (savedInstanceState != null) {
            contractorsGroup = savedInstanceState.getParcelable("CONTRACTORS_GROUP");
            formState = savedInstanceState.getBoolean("FormState", false);
        } else {
            Bundle args = this.getArguments();
            // The fragment must be started with a CONTRACTORS_GROUP argument, because
            // showContractors in onCreateView reads contractorsGroup.contractors without a null
            // check.
            if (args != null) {
                contractorsGroup = args.getParcelable("CONTRACTORS_GROUP");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the single-action menu layout and turns its main_action item into an add button;
        // the icon is tinted to the theme only after it has been set.
        inflater.inflate(RMenu.single_action, menu);
        MenuItem item = menu.findItem(ViewIds.main_action);
        item.setIcon(DrawableIds.ic_add);
        ThemeUtils.tintDrawable(getContext(), item.getIcon());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the hosting activity reports initialized, no view is built and none of the fields
        // below are set up.
        if (getActivity() != null && ((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }
        View view = inflater.inflate(LayoutIds.fragment_contractor_requisites, container, false);
        int id;
        // Each lookup stores its id before searching, so breaking out of this labelled block lets
        // the code after it name the exact view that is missing.
        missingId:
        {
            id = ViewIds.actionsButton;
            View actionsButtonView = ViewUtils.findChildViewById(view, id);
            if (actionsButtonView == null) {
                break missingId;
            }
            StyledGradientButton actionsButton = (StyledGradientButton) actionsButtonView;
            // The actions button is wrapped in a holder with the value 24 before it goes into the
            // binding; the click listener is later attached to the holder's view.
            ButtonHolder actionsButtonHolder = new ButtonHolder(24, actionsButton);
            id = ViewIds.bank_bic;
            StyledAppCompatTextView bankBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (bankBic == null) {
                break missingId;
            }
            id = ViewIds.bank_corr_account;
            StyledAppCompatTextView bankCorrAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (bankCorrAccount == null) {
                break missingId;
            }
            id = ViewIds.bank_email;
            StyledAppCompatTextView bankEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (bankEmail == null) {
                break missingId;
            }
            id = ViewIds.content_container;
            StyledScrollView contentContainer = (StyledScrollView) ViewUtils.findChildViewById(view, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = ViewIds.dot_indicator;
            DotPagerIndicator dotIndicator = (DotPagerIndicator) ViewUtils.findChildViewById(view, id);
            if (dotIndicator == null) {
                break missingId;
            }
            id = ViewIds.is_budget;
            StyledSwitchCompat budgetSwitch = (StyledSwitchCompat) ViewUtils.findChildViewById(view, id);
            if (budgetSwitch == null) {
                break missingId;
            }
            id = ViewIds.label_bank_bic;
            StyledAppCompatTextView labelBankBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelBankBic == null) {
                break missingId;
            }
            id = ViewIds.label_bank_corr_account;
            StyledAppCompatTextView labelBankCorrAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelBankCorrAccount == null) {
                break missingId;
            }
            id = ViewIds.label_bank_email;
            StyledAppCompatTextView labelBankEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelBankEmail == null) {
                break missingId;
            }
            id = ViewIds.label_phone;
            StyledAppCompatTextView labelPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelPhone == null) {
                break missingId;
            }
            id = ViewIds.phone;
            StyledAppCompatTextView phone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (phone == null) {
                break missingId;
            }
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The inflated root is cast to StyledRelativeLayout, so the layout's root element must
            // be of that type.
            StyledRelativeLayout layout = (StyledRelativeLayout) view;
            binding = new CancellationRequestBinding(layout, actionsButtonHolder, bankBic, bankCorrAccount, bankEmail,
                    contentContainer, dotIndicator, budgetSwitch, labelBankBic, labelBankCorrAccount, labelBankEmail,
                    labelPhone, phone, recyclerView);
            rootView = layout;
            // Enables onCreateOptionsMenu and onOptionsItemSelected for this fragment, and only
            // once every required view has been found.
            setHasOptionsMenu(true);
            ((StyledGradientButton) ((ButtonHolder) binding.actionsButton).view).setOnClickListener(this);
            // The presenter keeps this fragment; onOptionsItemSelected and onClick later use that
            // reference for the context and the activity.
            presenter = new ContractorRequisitesPresenter(this);
            ((RecyclerView) binding.recyclerView).setAdapter(new ContractorRequisitesAdapter());
            // Looked up again from rootView rather than taken from the binding; it resolves to the
            // same dot_indicator view.
            DotPagerIndicator indicator = (DotPagerIndicator) rootView.findViewById(ViewIds.dot_indicator);
            // The dot colours come from theme keys, with the radio-button colour resources as
            // fallbacks.
            int activeColor = ThemeUtils.getColor(indicator.getContext(),
                    StringIds.key_controlButtonFirstColor, ColorIds.radio_button_checked_bg_color);
            int inactiveColor = ThemeUtils.getColor(indicator.getContext(),
                    StringIds.key_controlButtonColorDisabled, ColorIds.radio_button_unchecked_bg_color);
            indicator.setDotActiveColor(activeColor);
            indicator.setDotInactiveColor(inactiveColor);
            // Ties the dots to the same recycler that the snap helper below drives.
            indicator.attachRecyclerView((RecyclerView) binding.recyclerView);
            itemTouchHelper = new androidx.recyclerview.widget.LinearSnapHelper();
            itemTouchHelper.attachToRecyclerView((RecyclerView) binding.recyclerView);
            ((RecyclerView) binding.recyclerView).addOnScrollListener(new androidx.recyclerview.widget.n_2(1, this));
            // Fills the adapter and the detail fields straight away, using the group read in
            // onCreate.
            showContractors(contractorsGroup);
            return rootView;
        }
        // Reached only through break missingId, when id holds the first view id that was not
        // found; getResourceName turns it into the resource name used in the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false so that the framework can keep dispatching it.
        if (item.getItemId() == ViewIds.main_action) {
            ContractorRequisitesPresenter presenter = this.presenter;
            ContractorsGroup group = contractorsGroup;
            // Opens the form in "NEW" mode with TYPE_REQUISITES and the current group, through the
            // presenter's result launcher so the presenter receives the result.
            Intent intent = new Intent(presenter.fragment.getContext(), ContractorFormActivity.class);
            intent.putExtra("ActionID", "NEW");
            intent.putExtra("TYPE", "TYPE_REQUISITES");
            intent.putExtra("CONTRACTORS_GROUP", group);
            presenter.resultLauncher.launch(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate under the same keys.
        outState.putParcelable("CONTRACTORS_GROUP", contractorsGroup);
        outState.putBoolean("FormState", formState);
    }

    @Override
    public void onClick(View v) {
        // Only the actions button is handled, and only after a contractor has been set.
        if (v.getId() == ViewIds.actionsButton) {
            Contractor contractor = this.contractor;
            if (contractor != null) {
                ContractorRequisitesPresenter presenter = this.presenter;
                // The presenter stores the group and the contractor before the dialog opens, so
                // the dialog's listener can act on them.
                presenter.selectedGroup = contractorsGroup;
                presenter.selectedContractor = contractor;
                androidx.fragment.app.Fragment fragment = presenter.fragment;
                // Without an activity no dialog can be shown, so nothing happens.
                if (fragment.getActivity() != null) {
                    String currentId = AccountUtils.getCurrentCustomerId();
                    // Accounts for the current customer id are looked up in states 0 and 5; if any
                    // are found, the document-flow and payment actions become possible.
                    int[] states = {0, 5};
                    boolean hasRecords = !presenter.dataSource.findPayableAccounts(currentId, states).isEmpty();
                    ArrayList<ActionItem> actions = new ArrayList<>();
                    if (hasRecords) {
                        TaggedHolder access = TaggedHolder.getInstance();
                        String sectionOwnerId = AccountUtils.getCurrentCustomerId();
                        // The two document-flow actions also need the current id to be known to
                        // the rights holder and DOC_FLOW to be allowed. The rules are refreshed before
                        // the check.
                        if (access.hasAdvancedRight(sectionOwnerId)) {
                            access.checkLicenseAvailable();
                            if (((android.support.v4.media.session.p_2) access.payload).I(sectionOwnerId, MenuSection.DOC_FLOW)) {
                                actions.add(new ActionItem(Localization.getLocalizedString(fragment.getContext(),
                                        StringIds.createActOfAcceptance), 0, "ActWorkComplete"));
                                actions.add(new ActionItem(Localization.getLocalizedString(fragment.getContext(),
                                        StringIds.billForPayment), 0, "OutgoingInvoice"));
                            }
                        }
                        // The payment action carries 3 for a budget contractor and 2 otherwise, so
                        // isBudget true gives ActionItem(createPayment text, 3, "PaymentOrder").
                        int paymentType = presenter.selectedContractor.isBudget ? 3 : 2;
                        actions.add(new ActionItem(Localization.getLocalizedString(fragment.getContext(),
                                StringIds.createPayment), paymentType, "PaymentOrder"));
                    }
                    // Edit and delete are offered whether or not accounts were found; they carry
                    // their own string ids as the second argument, where the document actions
                    // carry 0.
                    actions.add(new ActionItem(Localization.getLocalizedString(fragment.getContext(), StringIds.actionEdit),
                            StringIds.actionEdit, "Contractors"));
                    actions.add(new ActionItem(Localization.getLocalizedString(fragment.getContext(), StringIds.delete),
                            StringIds.delete, "Contractors"));
                    // The dialog lists items in the order they were added: the document-flow pair,
                    // then payment, then edit, then delete.
                    ActionsDialog dialog = new ActionsDialog(fragment.getActivity(), actions, 0);
                    dialog.listener = new ContractorActionListener(presenter);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Показывает на экране реквизиты контрагентов группы, начиная с первого.
     *
     * @param contractorsGroup группа контрагентов с их реквизитами.
     */
    public void showContractors(ContractorsGroup contractorsGroup) {
        // The group is stored even when it is empty, but the list, the contractor field and the
        // detail fields then keep their previous contents.
        this.contractorsGroup = contractorsGroup;
        if (contractorsGroup.contractors.isEmpty()) {
            return;
        }
        List<Contractor> contractors = contractorsGroup.contractors;
        // Always starts from the first contractor; with a group of three, card 0 is shown and the
        // fields come from contractors.get(0).
        contractor = contractors.get(0);
        // The adapter's list is replaced by the group's own list, and the whole data set is
        // redrawn.
        if (((RecyclerView) binding.recyclerView).getAdapter() != null) {
            ((ContractorRequisitesAdapter) ((RecyclerView) binding.recyclerView).getAdapter()).contractors = contractors;
            ((RecyclerView) binding.recyclerView).getAdapter().notifyDataSetChanged();
        }
        ((RecyclerView) binding.recyclerView).scrollToPosition(0);
        bindContractorFields();
    }

    /**
     * Заполняет поля реквизитов данными объекта {@link #contractor}.
     */
    public void bindContractorFields() {
        // Requires contractor to be non-null; showContractors calls this only after choosing one.
        binding.corrAccount.setText(contractor.corrAccount);
        binding.bic.setText(contractor.bic);
        binding.email.setText(contractor.email);
        binding.phone.setText(contractor.phone);
        ((StyledSwitchCompat) binding.isBudget).setChecked(contractor.isBudget);
    }
}
