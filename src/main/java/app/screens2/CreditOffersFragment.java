/*
 * Shows a swipe-refresh list of credit offers and sends two kinds of background request through
 * the same listener callbacks. While filter.statement is null, reload starts a worker of type 159
 * with only the customer id, and its result goes to the parent CreditsFragment's calculation, menu
 * and filter controller. Once a statement exists, reload switches to worker type 160 and the base
 * list class loads offer pages using the arguments that putPageArgs builds from the shared
 * StatementFilter. Tapping an offer either opens a prefilled petition form or, depending on
 * offer.relDocs, the related document or the parent's other list.
 */
package app.screens2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import hosts.BaseDocumentHandler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.Statement;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.finance.StatementFilter;
import callbacks.ConfirmDialogListener;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.CreditsFragment;
import app.ui.list.CreditOffersAdapter;
import app.ui.list.RequestResultListener;

import com.valritix.mbcphone.activities.CreditPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;

public final class CreditOffersFragment extends BaseSwipeListFragment implements RequestResultListener {
    /**
     * Empty-view text used when filter.exact is set; it comes from the Credits settings section,
     * with the localized default used when the setting is null or empty.
     */
    public String noOffersChangeFilterMessage;
    /**
     * Empty-view text used when filter.exact is not set.
     */
    public String noOffersMessage;
    /**
     * Parent screen; openOffer, onRequestDone and onRequestFailed cast it to CreditsFragment, and
     * only openOffer's relDocs 2 branch checks it for null.
     */
    public final BaseDocumentHandler presenter;
    /**
     * Current offer filter; it must be assigned before reload, putPageArgs, startPetitionForm or
     * showData run, since each reads it without a null check.
     */
    public StatementFilter filter;

    public CreditOffersFragment(FormContext fragment, AccountRegistry accounts, BaseDocumentHandler presenter) {
        super(fragment, accounts);
        this.presenter = presenter;

        FunctionalitySettings settings;
        settings = MBSClient.instance.pushManager.getSettings();
        noOffersChangeFilterMessage = settings.getSetting("Credits", ConfigKey.CREDITS_NO_OFFERS_CHANGE_FILTER_MESSAGE.toString());
        if (TextUtils.isEmpty(noOffersChangeFilterMessage)) {
            noOffersChangeFilterMessage = Localization.getLocalizedString(((Fragment) fragment).getContext(), StringIds.noOffersChangeFilterMessage);
        }
        // Only null falls back to the default here, so an empty configured string is kept, unlike
        // the change-filter message above.
        noOffersMessage = settings.getSetting("Credits", ConfigKey.CREDITS_NO_OFFERS_MESSAGE.toString());
        if (noOffersMessage == null) {
            noOffersMessage = Localization.getLocalizedString(((Fragment) fragment).getContext(), StringIds.noProductsAvailable);
        }
    }

    public static void showAlreadyProposedDialog(AppCompatActivity activity, CreditOffer offer, ConfirmDialogListener listener) {
        int messageTemplate;
        int positiveCaption;
        // relDocs values 1 to 4 each pick a message template and a positive caption; any other
        // value returns before a dialog is built.
        switch (offer.relDocs) {
            case 1:
                messageTemplate = StringIds.youHaveAlreadyFilledOutOneIssueTmpl;
                positiveCaption = StringIds.goToIssue;
                break;
            case 2:
                messageTemplate = StringIds.youHaveAlreadyFilledOutManyIssuesTmpl;
                positiveCaption = StringIds.goToIssues;
                break;
            case 3:
                messageTemplate = StringIds.youAlreadyHaveProposedOneTermsTmpl;
                positiveCaption = StringIds.goToTerms;
                break;
            case 4:
                messageTemplate = StringIds.youAlreadyHaveProposedManyTermsTmpl;
                positiveCaption = StringIds.close;
                break;
            default:
                return;
        }
        // The template is formatted with the offer's product name, the negative button always
        // reads startOver, and listener is passed on to the dialog unchanged.
        DialogHelper.showInfoDialog(activity, Localization.getLocalizedFormat(activity, messageTemplate, offer.productName),
                android.support.v4.media.session.e_2.c("labelButtonPositive", Localization.getLocalizedString(activity, positiveCaption),
                        "labelButtonNegative", Localization.getLocalizedString(activity, StringIds.startOver)), listener);
    }

    @Override
    public final void putPageArgs() {
        // The base arguments go in first, then the offer keys are added to the same args bundle.
        super.putPageArgs();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putString("CURRENCY_CODE", filter.selectedName);
        StatementFilter filter2 = filter;
        // Only an exact filter adds the amount, term, goal, legal form, proceeds, provision and
        // rate keys; otherwise the request carries just the base arguments, the customer id and
        // the currency.
        if (filter2.exact) {
            args.putString("MinAmount", filter2.keyword);
            args.putInt("TIME_TERM", filter.pageSize);
            args.putString("TIME_UNIT", filter.sortOrder);
            args.putString("CREDIT_GOAL", filter.fromDate);
            args.putString("LEGAL_FORM", filter.toDate);
            args.putString("PROCEED", filter.account);
            args.putString("PROVISION_TYPE", filter.type);
            // INDIVIDUAL_RATE is put as "1" when enabled and as null otherwise, so the key is
            // present either way.
            args.putString("INDIVIDUAL_RATE", filter.enabled ? "1" : null);

            // TAGS is left out entirely when no ids are selected; toArray sizes the array to the
            // selection, for example length 3 for three ids.
            if (!filter.selectedIds.isEmpty()) {
                String[] stringArray = (String[]) filter.selectedIds.toArray(new String[0]);
                this.args.putStringArray("TAGS", stringArray);
            }
        }
    }

    /**
     * isPetition starts a new petition; otherwise relDocs 1 or 3 views the related document, 2
     * switches the parent's list, and any other value does nothing.
     */
    public final void openOffer(boolean isPetition, CreditOffer offer) {
        String bundleType;
        if (isPetition) {
            startPetitionForm(offer);
        } else {
            switch (offer.relDocs) {
                case 1:
                case 3:
                    // Returns without action when the fragment is not attached to an activity.
                    AppCompatActivity activity = (AppCompatActivity) ((Fragment) this.host).getActivity();
                    if (activity == null) {
                        return;
                    }

                    // relDocs 1 opens the record as CreditApplication and 3 as CreditTerms; either
                    // way the record is identified by relDocId under BankRecordID.
                    bundleType = 1 == offer.relDocs ? "CreditApplication" : "CreditTerms";
                    Bundle args = org.spongycastle.asn1.cmc.a_2.c(2, "ActionID", "VIEW");
                    args.putString("BankRecordID", offer.relDocId);
                    androidx.lifecycle.u0_2.M(activity, args, bundleType);
                    break;
                case 2:
                    // relDocs 2 opens no screen. It checks btn_one in the parent's
                    // toggle_list_type_container, and returns if the parent or its root view is
                    // missing.
                    BaseDocumentHandler parent = this.presenter;
                    if (parent == null) {
                        return;
                    }
                    CreditsFragment p = (CreditsFragment) parent;
                    View view = p.rootView;
                    if (view == null) {
                        return;
                    }
                    ((RadioGroup) view.findViewById(ViewIds.toggle_list_type_container)
                                      .findViewById(ViewIds.btn_container))
                                      .check(ViewIds.btn_one);
                    break;
            }
        }
    }

    /**
     * Builds an IssueCreditPetition from the offer and the filter, then opens
     * CreditPetitionFormActivity for a NEW document at STEP_CALCULATION; it does nothing when the
     * host has no context.
     */
    public final void startPetitionForm(CreditOffer offer) {
        Intent intent;
        Context context = ((BaseFragment) host).getContext();
        if (context != null) {
            IssueCreditPetition document = new IssueCreditPetition();
            document.setFieldValue(offer.productId, "ProductId");
            document.setFieldValue(offer.productName, "ProductName");
            document.setFieldValue(offer.productType, "ProductType");
            // Currency is always copied. The calculation fields below are copied only for an exact
            // filter, the same split that putPageArgs uses.
            document.setFieldValue(filter.selectedName, "CurrencyIsoCode");
            if (filter.exact) {
                document.setFieldValue(filter.keyword, "Amount");
                document.setFieldValue(filter.pageSize, "Period");
                document.setFieldValue(filter.sortOrder, "PeriodUnit");
                document.setFieldValue(filter.fromDate, "GoalId");
                document.setFieldValue(filter.toDate, "OpfId");
                document.setFieldValue(filter.account, "ProceedId");
                document.setFieldValue(filter.type, "ProvisionId");
                // IndRate is "1" or "0", and Rate is "0" only when the individual rate is on.
                document.setFieldValue(filter.enabled ? "1" : "0", "IndRate");
                document.setFieldValue(!filter.enabled ? "" : "0", "Rate");
            }
            intent = new Intent(context, CreditPetitionFormActivity.class);
            intent.putExtra("Document", document);
            intent.putExtra("ActionID", "NEW");
            intent.putExtra("STEP", "STEP_CALCULATION");
            context.startActivity(intent);
        }
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object data) {
        // Type 159 is the options request that reload starts while filter.statement is null; its
        // result goes to the parent instead of this list.
        if (bundle.getInt("WORKER_DATA_TYPE") == 159) {
            boolean isCreditsAvailable;
            List items;
            // True only for a Statement whose items list is non-null and non-empty; an empty
            // Statement takes the same path as no data.
            isCreditsAvailable = data instanceof Statement
                    && (items = ((Statement) data).items) != null
                    && !items.isEmpty();

            BaseDocumentHandler p = presenter;
            if (isCreditsAvailable) {
                // presenter must be a non-null CreditsFragment on both branches.
                CreditsFragment presenterDelegate = (CreditsFragment) p;

                presenterDelegate.calculation.setStatement((Statement) data);
                presenterDelegate.updateMenuItems();
                // The filter controller is rebuilt only when options arrived; the branch below
                // leaves it as it is.
                presenterDelegate.filterController.rebuild();
            } else {
                CreditsFragment presenterDelegate = (CreditsFragment) p;

                // Clears the statement and passes the active presenter an empty Bundle with null
                // data, so it receives nothing in place of its old content.
                presenterDelegate.calculation.setStatement(null);
                presenterDelegate.updateMenuItems();

                if (presenterDelegate.activePresenter != null) {
                    presenterDelegate.activePresenter.showData(new Bundle(), null);
                }
            }
        } else {
            ((CreditOffersAdapter) adapter).currency = filter.selectedName;
            showData(bundle, data);
        }
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String status, String errorMsg) {
        // A failed options request clears the parent the same way an empty result does; showError
        // then runs for every request type.
        if (bundle.getInt("WORKER_DATA_TYPE") == 159) {
            CreditsFragment fragment = (CreditsFragment) presenter;
            fragment.calculation.setStatement(null);
            fragment.updateMenuItems();

            if (fragment.activePresenter != null) {
                fragment.activePresenter.showData(new Bundle(), null);
            }
        }

        showError(status, errorMsg);
    }

    @Override
    public final void reload() {
        // While filter.statement is null, the options worker runs instead of an offers page.
        if (filter.statement == null) {
            // The filter hash in the tag gives each distinct filter its own worker tag.
            workerTag = "com.valritix.mbcphone.threads.worker.CreditsFilterOptionsDataWorker." + filter.computeHash();

            Bundle args = new Bundle();
            args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

            swipeLayout.setTag(workerTag);
            swipeLayout.setTag(ViewIds.PresenterObjectTag, this);
            swipeLayout.setRefreshing(true);
            setState(LoadingState.LOADING);
            MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 159, args);
        } else {
            // On the offers path, workerType and workerTag are set before the call to
            // super.reload.
            workerType = 160;
            workerTag = "com.valritix.mbcphone.threads.worker.CreditOffersDataWorker.." + filter.computeHash();

            super.reload();
        }
    }

    @Override
    public final void showError(String code, String message) {
        // This runs after super.showError, so the noDataToDisplay text is the last text applied to
        // the empty view.
        super.showError(code, message);
        Object localizedString;
        if (emptyView != null) {
            localizedString = Localization.getLocalizedString(((Fragment) this.host).getContext(), StringIds.noDataToDisplay);
            emptyView.setText((String) localizedString);
        }
    }

    @Override
    public final void showData(Bundle batchId, Object data) {
        super.showData(batchId, data);

        // data must be a List when it is non-null; null or an empty list leaves the empty view
        // visible.
        boolean itemsVisible = data != null && ((List) data).size() > 0;

        if (emptyView != null) {
            // An exact filter gets the change-filter message, and any other filter gets the plain
            // no-offers message.
            emptyView.setText(filter.exact ? noOffersChangeFilterMessage : noOffersMessage);
            emptyView.setVisibility(itemsVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View view = super.createView();
        // Removes the decoration at index 0, which must exist after super.createView because
        // removeItemDecorationAt throws otherwise, and replaces it with a larger gap.
        recyclerView.removeItemDecorationAt(0);

        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());

        builder.dividerHeightRes = DimenIds.large_vertical_margin;
        // A gap is drawn after the last offer as well.
        builder.drawLastDivider = true;

        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        return view;
    }

    @Override
    public final void createAdapter() {
        // onRequestDone casts adapter to CreditOffersAdapter, so this must stay the adapter type.
        adapter = new CreditOffersAdapter(this);
    }
}
