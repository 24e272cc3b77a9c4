/*
 * Shows a bottom sheet of details for one contractor group and turns taps on its rows into
 * navigation, a report request or a delete confirmation. The group comes from the fragment
 * arguments on first creation and from the saved state after recreation, and it is written back on
 * save so it survives recreation. createContentView looks up every child view, wraps them in a
 * PushScreenBinding, fills the texts and traffic-light parts from the group, and registers this
 * fragment as the click listener. onClick then acts through the presenter, which supplies the host
 * fragment, a result launcher and a callback for the customer's accounts.
 */
package account.details;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.auth.listeners.MenuSection;
import app.binding.PushScreenBinding;
import account.details.ActionCallback;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.action.AccountUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.ContractorLinkManager;
import app.bank.response.TaggedHolder;
import app.graphics.DrawableTint;
import app.dalrelix.Localization;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.ContractorRequisitesActivity;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.List;

public class ContractorDetailsFragment extends BaseBottomSheet
        implements View.OnClickListener {
    /**
     * Tag under which callers can add or find this sheet; it is the simple class name with a
     * "_TAG" suffix.
     */
    public static final String TAG = ContractorDetailsFragment.class.getSimpleName() + "_TAG";

    /**
     * Bundle key used both for the fragment arguments and the saved state, and also as the extra
     * name when the group is handed to the requisites and form activities.
     */
    private static final String CONTRACTORS_GROUP = "CONTRACTORS_GROUP";

    /**
     * Set from outside; while it is null every click is ignored, because each branch of onClick
     * needs its fragment, launcher or callback.
     */
    public ContractorLinkManager presenter;
    public PushScreenBinding binding;
    /**
     * Stays null when no arguments were given; createContentView then returns null instead of
     * building the view.
     */
    public ContractorsGroup contractorsGroup = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state wins over the arguments, so the group saved in
        // onSaveInstanceState is used rather than the original one.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args == null) return;
        contractorsGroup = args.getParcelable(CONTRACTORS_GROUP);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the group would be null after process death or a configuration change, and
        // the sheet would come back empty.
        outState.putParcelable(CONTRACTORS_GROUP, contractorsGroup);
    }

    @Override
    public void onClick(View view) {
        if (presenter == null) return;
        // Full report link: asks the presenter for the contractor link only when the group has an
        // INN; an empty or null INN makes the tap do nothing.
        if (view.getId() == ViewIds.full_report_link) {
            String inn = contractorsGroup.getInn();
            if (!TextUtils.isEmpty(inn)) {
                presenter.requestLinkContractor(inn);
            }
        } else if (view.getId() == ViewIds.item_action_payment_requisites) {
            // The sheet is dismissed first and the activity is started from the presenter's
            // fragment context, so the launch does not depend on this sheet staying attached.
            dismiss();
            Intent intent = new Intent(presenter.fragment.getContext(), ContractorRequisitesActivity.class);
            intent.putExtra(CONTRACTORS_GROUP, contractorsGroup);
            presenter.resultLauncher.launch(intent);
        } else if (view.getId() == ViewIds.item_action_settlements) {
            String customerId = AccountUtils.getCurrentCustomerId();
            List<Account> accounts = presenter.callback.getAccountsOf(customerId);
            // With no accounts nothing is launched, but the sheet is still dismissed below, so the
            // tap only closes it.
            if (!accounts.isEmpty()) {
                // Collects the record ids of every account; the first one is also sent alone as
                // "AccountID". For accounts with ids 7 and 12, AccountID is 7 and AccountsIds is
                // {7, 12}.
                int[] accountIds = new int[accounts.size()];
                for (int i = 0; i < accounts.size(); i++) {
                    accountIds[i] = accounts.get(i).recordId;
                }
                List<Contractor> contractors = contractorsGroup.contractors;
                // Account numbers and BICs go into two parallel arrays, so index i of both belongs
                // to the same contractor.
                String[] contractorAccounts = new String[contractors.size()];
                String[] contractorBics = new String[contractors.size()];
                for (int i = 0; i < contractors.size(); i++) {
                    contractorAccounts[i] = contractors.get(i).account;
                    contractorBics[i] = contractors.get(i).bic;
                }
                Fragment fragment = presenter.fragment;
                Intent intent = new Intent(fragment.getContext(), ContainerActivity.class);
                intent.putExtra("AccountID", accountIds[0]);
                intent.putExtra("AccountsIds", accountIds);
                intent.putExtra("CONTRACTORS_ACCOUNTS", contractorAccounts);
                intent.putExtra("CONTRACTORS_BICS", contractorBics);
                // TARGET_FRAGMENT tells ContainerActivity to open the statement section.
                intent.putExtra("TARGET_FRAGMENT", MenuSection.STATEMENT);
                fragment.startActivity(intent);
            }
            dismiss();
        } else if (view.getId() == ViewIds.item_action_edit) {
            // Edit: opens the contractor form in EDIT mode with the whole group, through the
            // presenter's result launcher so the result goes back to the presenter.
            dismiss();
            Intent intent = new Intent(presenter.fragment.getContext(), ContractorFormActivity.class);
            intent.putExtra("ActionID", "EDIT");
            intent.putExtra(CONTRACTORS_GROUP, contractorsGroup);
            intent.putExtra("TYPE", "TYPE_COMMON_FIELDS");
            presenter.resultLauncher.launch(intent);
        } else if (view.getId() == ViewIds.item_action_delete) {
            // Delete: the sheet closes first, then a confirmation dialog is shown on the presenter
            // fragment's activity. If that fragment has no activity, no dialog appears and nothing
            // is deleted.
            dismiss();
            Fragment fragment = presenter.fragment;
            if (fragment.getActivity() != null) {
                String message = Localization.getLocalizedString(fragment.getContext(), StringIds.areYouSureToDeleteContractor);
                // The dialog's callback is built with the presenter and the group, so the
                // confirmed action can reach both after this sheet is gone.
                DialogHelper.showConfirmDialog((AppCompatActivity) fragment.getActivity(), message, null,
                        new mediarouter.CallbackDispatcher(10, presenter, contractorsGroup));
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No group means there is nothing to show; a null content view is returned.
        if (contractorsGroup == null) return null;

        View view = inflater.inflate(LayoutIds.bottom_fragment_contractor, container, false);
        // id always holds the last id looked up, so if any lookup fails the exception after the
        // nested checks names exactly that view.
        int id;
        id = ViewIds.customer;
        // Every child is required: each lookup is nested in the success of the one before, and
        // only when all of them are found is the binding built and the view returned.
        StyledAppCompatTextView customer = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (customer != null) {
            id = ViewIds.divider;
            StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
            if (divider != null) {
                id = ViewIds.divider2;
                StyledView divider2 = (StyledView) ViewUtils.findChildViewById(view, id);
                if (divider2 != null) {
                    id = ViewIds.full_report_link;
                    StyledAppCompatButton formLink = (StyledAppCompatButton) ViewUtils.findChildViewById(view, id);
                    if (formLink != null) {
                        id = ViewIds.ico_traffic_light;
                        ImageView icoTrafficLight = (ImageView) ViewUtils.findChildViewById(view, id);
                        if (icoTrafficLight != null) {
                            id = ViewIds.inn;
                            StyledAppCompatTextView inn = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (inn != null) {
                                id = ViewIds.item_action_delete;
                                StyledAppCompatTextView itemActionDelete = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (itemActionDelete != null) {
                                    id = ViewIds.item_action_edit;
                                    StyledAppCompatTextView itemActionEdit = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (itemActionEdit != null) {
                                        id = ViewIds.item_action_payment_requisites;
                                        StyledAppCompatTextView itemActionPaymentRequisites = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (itemActionPaymentRequisites != null) {
                                            id = ViewIds.item_action_settlements;
                                            StyledAppCompatTextView itemActionSettlements = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (itemActionSettlements != null) {
                                                id = ViewIds.kpp;
                                                StyledAppCompatTextView kpp = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (kpp != null) {
                                                    id = ViewIds.label_kpp;
                                                    StyledAppCompatTextView labelKpp = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                    if (labelKpp != null) {
                                                        id = ViewIds.label_legal_address;
                                                        StyledAppCompatTextView labelLegalAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                        if (labelLegalAddress != null) {
                                                            id = ViewIds.legal_address;
                                                            StyledAppCompatTextView legalAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                            if (legalAddress != null) {
                                                                id = ViewIds.short_report_text;
                                                                StyledAppCompatTextView shortReportText = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                if (shortReportText != null) {
                                                                    // The inflated layout's root must be a
                                                                    // NestedScrollView; any other root type makes this
                                                                    // cast throw.
                                                                    NestedScrollView rootView = (NestedScrollView) view;

                                                                    binding = new PushScreenBinding(
                                                                            rootView,
                                                                            customer,
                                                                            divider,
                                                                            divider2,
                                                                            formLink,
                                                                            icoTrafficLight,
                                                                            inn,
                                                                            itemActionDelete,
                                                                            itemActionEdit,
                                                                            itemActionPaymentRequisites,
                                                                            itemActionSettlements,
                                                                            kpp,
                                                                            labelKpp,
                                                                            labelLegalAddress,
                                                                            legalAddress,
                                                                            shortReportText
                                                                    );

                                                                    // With no INN a localized placeholder is shown;
                                                                    // otherwise the INN is put into the localized
                                                                    // template.
                                                                    String innValue = TextUtils.isEmpty(contractorsGroup.getInn()) ?
                                                                            Localization.getLocalizedString(getContext(), StringIds.innAbsent) :
                                                                            Localization.getLocalizedFormat(
                                                                                    getContext(),
                                                                                    StringIds.innTmpl,
                                                                                    contractorsGroup.getInn()
                                                                            );

                                                                    ((StyledAppCompatTextView) binding.allMessages).setText(contractorsGroup.getNameShort());
                                                                    ((StyledAppCompatTextView) binding.readyMessages).setText(innValue);

                                                                    // One rights check for the current customer gates
                                                                    // all three traffic-light parts below: the badge,
                                                                    // the short report text and the full report link.
                                                                    // Without the right, all three are hidden.
                                                                    boolean isAccountForeign = TaggedHolder.getInstance().hasTrafficLightRight(AccountUtils.getCurrentCustomerId());
                                                                    if (isAccountForeign) {
                                                                        Contractor contractor = contractorsGroup.getFirstContractor();
                                                                        // The color comes from the first contractor's
                                                                        // traffic-light code; a missing contractor passes
                                                                        // null, and when no color results the badge is
                                                                        // hidden rather than left untinted.
                                                                        Integer trafficColor = ViewUtils.getTrafficLightColor(contractor != null ? contractor.trafficLightColorCode : null);
                                                                        if (trafficColor != null) {
                                                                            Drawable d = ((ImageView) binding.badge).getDrawable();
                                                                            // The badge's own drawable is tinted in place before
                                                                            // the badge is made visible.
                                                                            DrawableTint.setTint(d, trafficColor);
                                                                            ((ImageView) binding.badge).setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            ((ImageView) binding.badge).setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        ((ImageView) binding.badge).setVisibility(View.GONE);
                                                                    }

                                                                    if (isAccountForeign) {
                                                                        Contractor contractor = contractorsGroup.getFirstContractor();
                                                                        // Short report text is shown only when the first
                                                                        // contractor has a non-empty one; otherwise that
                                                                        // view is hidden.
                                                                        if (!TextUtils.isEmpty(contractor != null ? contractor.trafficLightShortReportText : null)) {
                                                                            // The first contractor is read again here; it is the
                                                                            // same contractor checked just above.
                                                                            Contractor reportContractor = contractorsGroup.getFirstContractor();
                                                                            ((StyledAppCompatTextView) binding.onClickC).setText(reportContractor != null ? reportContractor.trafficLightShortReportText : null);
                                                                        } else {
                                                                            ((StyledAppCompatTextView) binding.onClickC).setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        ((StyledAppCompatTextView) binding.onClickC).setVisibility(View.GONE);
                                                                    }

                                                                    if (isAccountForeign) {
                                                                        Contractor contractor = contractorsGroup.getFirstContractor();
                                                                        // The full report link only gets this fragment as
                                                                        // its click listener when a full report is available
                                                                        // for the color code; otherwise it is hidden, so the
                                                                        // full_report_link branch of onClick cannot run.
                                                                        if (ViewUtils.isFullReportAvailable(contractor != null ? contractor.trafficLightColorCode : null)) {
                                                                            ((StyledAppCompatButton) binding.panel).setOnClickListener(this);
                                                                        } else {
                                                                            ((StyledAppCompatButton) binding.panel).setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        ((StyledAppCompatButton) binding.panel).setVisibility(View.GONE);
                                                                    }

                                                                    // With no fiscal reason code both views of that row
                                                                    // are hidden; with one, only the value text is set.
                                                                    if (!TextUtils.isEmpty(contractorsGroup.getFiscalReasonCode())) {
                                                                        ((StyledAppCompatTextView) binding.onClickA).setText(contractorsGroup.getFiscalReasonCode());
                                                                    } else {
                                                                        ((StyledAppCompatTextView) binding.onClickB).setVisibility(View.GONE);
                                                                        ((StyledAppCompatTextView) binding.onClickA).setVisibility(View.GONE);
                                                                    }

                                                                    // The legal address row works the same way: both
                                                                    // views are hidden when the address is empty.
                                                                    if (!TextUtils.isEmpty(contractorsGroup.getLegalAddress())) {
                                                                        ((StyledAppCompatTextView) binding.listenerB).setText(contractorsGroup.getLegalAddress());
                                                                    } else {
                                                                        ((StyledAppCompatTextView) binding.listenerA).setVisibility(View.GONE);
                                                                        ((StyledAppCompatTextView) binding.listenerB).setVisibility(View.GONE);
                                                                    }

                                                                    // Only when both the fiscal reason code and the
                                                                    // legal address rows are hidden is the separating
                                                                    // view hidden too. For example, a group with a KPP
                                                                    // but no address keeps it visible.
                                                                    if (((StyledAppCompatTextView) binding.onClickA).getVisibility() == View.GONE && ((StyledAppCompatTextView) binding.listenerB).getVisibility() == View.GONE) {
                                                                        ((StyledView) binding.clickListener).setVisibility(View.GONE);
                                                                    }

                                                                    ((StyledAppCompatTextView) binding.stateHolder).setOnClickListener(this);
                                                                    ((StyledAppCompatTextView) binding.sessionManager).setOnClickListener(this);
                                                                    ((StyledAppCompatTextView) binding.host).setOnClickListener(this);
                                                                    ((StyledAppCompatTextView) binding.queuedMessages).setOnClickListener(this);
                                                                    // The four action rows always get this fragment as
                                                                    // their click listener; their ids pick the matching
                                                                    // branch in onClick.
                                                                    return rootView;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of id identifies the missing
        // view in the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
