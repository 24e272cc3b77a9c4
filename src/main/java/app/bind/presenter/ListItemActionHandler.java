/*
 * Dispatches many unrelated callbacks through one class: the integer kind and the target object
 * fixed at construction decide which branch each callback method runs and which type target is
 * cast to. List taps on the banking document screens either send the tapped item to a u0_2 helper,
 * a new activity or a dialog, return it as the activity result for revocation, or toggle it in a
 * multi-selection set. The other methods handle activity and dialog results, build a component
 * from a container, run event store work inside a transaction, and turn a chosen document action
 * into an ActionScenario that is launched. No state is shared between calls apart from kind and
 * target. No method checks that target fits the branch, so pairing a kind with the wrong target
 * type fails with a ClassCastException at the first cast; onItemSelected ignores kind and casts
 * target to g_2 on every call.
 */
package app.bind.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.components.ComponentContainer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
import androidx.lifecycle.u0_2;

import app.dialogs.actions.StatementDocumentPresenter;

import app.screens.BaseFragment;
import app.screens.ContractorRequisitesFragment;

import callbacks.ActionFormCallback;
import app.contracts.BindStateHost;
import app.forms.FormContext;
import callbacks.TemplateRegistry;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.activities.OneTimeServiceFormActivity;
import com.valritix.mbcphone.activities.ReferencePetitionFormActivity;
import com.valritix.mbcphone.activities.ServicePetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardOperation;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.FilingItem;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.structures.Invoice;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.structures.RestrictionItem;
import com.valritix.mbcphone.structures.SalePoint;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.action.model.CompositeAction;
import com.valritix.mbcphone.widget.presenter.CurConversionsListPresenter;
import com.valritix.mbcphone.widget.presenter.CurTransfersListPresenter;
import com.valritix.mbcphone.widget.presenter.FreeDocumentsListPresenter;
import com.valritix.mbcphone.widget.presenter.InvoicesListPresenter;
import com.valritix.mbcphone.widget.presenter.OneTimeServiceListPresenter;
import com.valritix.mbcphone.widget.presenter.PaymentsListPresenter;
import com.valritix.mbcphone.widget.presenter.ReferencePetitionsListPresenter;
import com.valritix.mbcphone.widget.presenter.SbpDocsListPresenter;
import com.valritix.mbcphone.widget.presenter.SbpQRCodesListPresenter;

import events.EventRepository;

import d9.DefaultHeartBeatController;
import d9.HeartBeatConsumer;

import persistence.CleanUpTask;
import persistence.EventStore;
import persistence.StoreOperation;

import synchronization.TransactionFunction;

import ui.selectionbar.SelectionBar;

import time.Clock;

import app.payments.selection.BankFreeDocSelector;
import app.payments.selection.PaymentOrderSelector;
import app.payments.selection.SbpPaymentSelector;

import app.screens2.ChatFormController;
import app.screens2.CorpCardFragment;
import app.screens2.CorpCardOperationsFragment;
import app.screens2.ExchangeAccountsFragment;
import app.screens2.FilingListFragment;
import app.screens2.LoadingState;
import app.screens2.MyDocsListFragment;
import app.screens2.HistoryServicesListFragment;
import app.screens2.ReferenceListScreen;
import app.screens2.RestrictionsListPage;
import app.screens2.SbpOperationsListFragment;
import app.screens2.StatementListScreen;
import app.screens2.TspDictionaryFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Executor;

import n9.UserAgentPublisher;

import app.banking.AccountRegistry;
import app.banking.AdvancedServiceItem;
import app.banking.DocActionLabel;
import app.banking.MenuSection2;
import app.banking.ServiceRef;

import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.MenuSection;

import app.ui.list.CorpCardListAdapter;
import app.ui.list.FilingListAdapter;
import app.ui.list.FreeDocumentAdapter;
import app.ui.list.InvoiceListAdapter;
import app.ui.list.OneTimeServiceAdapter;
import app.ui.list.OneTimeServiceTypeAdapter;
import app.ui.list.ReferenceAdapter;
import app.ui.list.ReferencePetitionAdapter;
import app.ui.list.RestrictionAdapter;
import app.ui.list.UiUtils;

import app.dalrelix.Localization;
import app.dalrelix.ViewPositionListener;

import s8.FirebaseApp;

import app.bank.response.TaggedHolder;

import app.dialogs.ViewUtils;
import app.dialogs.BottomMenu;
import app.dialogs.DialogHelper;

import files.FileUtils;

import v8.ComponentFactory;
import v8.Qualified;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DocumentUtils2;

import app.storage.DatabaseAccess;

import account.details.CorpCardOperationFragment;
import account.details.SbpSalePointFragment;

import document.flow.DocumentAction;
import document.flow.DocumentStep;
import document.flow.FormMode;
import document.flow.SelectionMode;

/* Each callback runs the branch chosen by kind on the captured target. */
public final class ListItemActionHandler implements ActionFormCallback, ActionDialogListener, ActivityResultCallback, ViewPositionListener, TransactionFunction, ComponentFactory {

    /**
     * Picks the branch inside each switching method, and the same number means different things in
     * different methods: kind 0 cancels a BindStateHost in onResult but returns target unchanged
     * in create. A value that matches no case falls to that method's default branch rather than
     * failing.
     */
    public final int kind;

    /**
     * Each branch casts this to the type it expects. Because it is final and captured once, a
     * handler stays bound to one screen, presenter, store or key.
     */
    public final Object target;

    /**
     * Both values are stored without any check, so matching kind to the target type is the
     * caller's job, and a mismatch shows up only when a callback fires.
     */
    public ListItemActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        // Used only by case 3, where it is assigned inside the condition, so getData runs only
        // after the result code has matched RESULT_OK.
        Intent data;
        switch (this.kind) {
            case 3:
                // Case 3 shows a contractor group picked in another screen. The target is declared
                // as BaseFragment but is cast to ContractorRequisitesFragment below, so it must be
                // that subclass.
                BaseFragment baseFragment = (BaseFragment) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                // A cancelled result, missing data or a missing group
                // leaves the screen unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK && (data = activityResult.getData()) != null) {
                    // The group arrives as a Parcelable extra under CONTRACTORS_GROUP.
                    // getParcelableExtra gives null when the key is absent, and the next check
                    // turns that into a no-op.
                    ContractorsGroup contractorsGroup = (ContractorsGroup) data.getParcelableExtra("CONTRACTORS_GROUP");
                    if (contractorsGroup != null) {
                        ContractorRequisitesFragment contractorRequisitesFragment = (ContractorRequisitesFragment) baseFragment;
                        contractorRequisitesFragment.showContractors(contractorsGroup);
                        // The flag is raised only after the group has been shown. A result that
                        // carries no group leaves the flag as it was.
                        contractorRequisitesFragment.formState = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                // In this default branch the target may be null. A null registry, or any result
                // code other than RESULT_OK, returns before the result intent is read.
                TemplateRegistry templateRegistry = (TemplateRegistry) this.target;
                ActivityResult activityResult2 = (ActivityResult) result;
                if (!((templateRegistry == null || activityResult2.getResultCode() != Activity.RESULT_OK) ? false : true)) {
                    return;
                }
                Intent intent = activityResult2.getData();
                boolean hasExtras = (intent == null || intent.getExtras() == null) ? false : true;
                Bundle extras = hasExtras ? intent.getExtras() : new Bundle(1);
                // Reload runs for every RESULT_OK result that has a non-null registry, whether the
                // returned intent is null, empty or carries extras.
                templateRegistry.reload();
                return;
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        switch (this.kind) {
            case 0:
                // The fragment's activity must implement BindStateHost, or the cast throws.
                AttachmentClickHandler attachmentClickHandler = (AttachmentClickHandler) this.target;
                ((BindStateHost) attachmentClickHandler.fragment.getActivity()).getBindState().onCancel();
                return;
            default:
                // For any kind other than 0, target is a ChatFormController and a dialog result
                // closes its activity. A controller with no activity set makes this a no-op.
                Activity activity = ((ChatFormController) this.target).activity;
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Kinds 0 and 1 return the captured target itself, so the container gets the same instance
        // on every call instead of a newly built one.
        switch (this.kind) {
            case 0:
            case 1:
                return this.target;
            default:
                // In the default branch, target is not the product but the Qualified key passed to
                // container.c. The result is cast to Executor and given to a new
                // DefaultHeartBeatController along with what the container returns for
                // Context.class, FirebaseApp.class (its getKey value), a Qualified
                // HeartBeatConsumer and UserAgentPublisher.class. A new controller is created on
                // every call.
                Qualified executorKey = (Qualified) this.target;
                Context context = (Context) container.a(Context.class);
                return new DefaultHeartBeatController(context, ((FirebaseApp) container.a(FirebaseApp.class)).getKey(), container.d(Qualified.of(HeartBeatConsumer.class)), container.f(UserAgentPublisher.class), (Executor) container.c(executorKey));
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // Handles a tap at an adapter position, and position goes straight to getItem, so it must
        // be valid for the adapter that branch reads. Branches that test the item with instanceof
        // ignore rows of other types.
        switch (this.kind) {
            case 5:
                // Case 5 opens a CorpCardOperationFragment dialog for a tapped CorpCardOperation,
                // with the card id under CORP_CARD_ID and the operation under CorpCardOperation.
                // The host must be a Fragment whose activity is an AppCompatActivity, because
                // showing the dialog needs getSupportFragmentManager.
                CorpCardOperationsFragment corpCardOperationsFragment = (CorpCardOperationsFragment) this.target;
                AppCompatActivity activity = (AppCompatActivity) ((Fragment) corpCardOperationsFragment.host).getActivity();
                if (activity != null) {
                    Object item = corpCardOperationsFragment.adapter.getItem(position);
                    if (item instanceof CorpCardOperation) {
                        CorpCardOperation corpCardOperation = (CorpCardOperation) item;
                        Bundle bundle = new Bundle(2);
                        bundle.putString("CORP_CARD_ID", corpCardOperationsFragment.cardId);
                        bundle.putParcelable("CorpCardOperation", corpCardOperation);
                        CorpCardOperationFragment corpCardOperationFragment = new CorpCardOperationFragment();
                        corpCardOperationFragment.setArguments(bundle);
                        corpCardOperationFragment.show(activity.getSupportFragmentManager(), CorpCardOperationFragment.TAG);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Case 6 stores the tapped card, then opens ContainerActivity on the CORP_CARD
                // section with the card's bankRecordId. The item is cast to CorpCard without an
                // instanceof test, so every row in this adapter must be a CorpCard.
                CorpCardFragment corpCardFragment = (CorpCardFragment) this.target;
                Context context = ((Fragment) corpCardFragment.host).getActivity();
                if (context != null) {
                    CorpCard corpCard = (CorpCard) ((CorpCardListAdapter) corpCardFragment.adapter).getItem(position);
                    DatabaseAccess databaseAccess = MBSClient.instance.databaseManager;
                    // The delete, called with null selection arguments, and the insert of the
                    // tapped card share one transaction. It is marked successful only after both
                    // return. An exception is caught and ignored, endTransaction still runs in
                    // finally, and the activity below starts either way.
                    databaseAccess.database.beginTransaction();
                    try {
                        databaseAccess.delete("CorpCard", null, null);
                        databaseAccess.insert("CorpCard", "ID", corpCard.toContentValues2());
                        databaseAccess.database.setTransactionSuccessful();
                    } catch (Exception ignored) {
                    } finally {
                        databaseAccess.database.endTransaction();
                    }
                    Intent intent = new Intent(context, ContainerActivity.class);
                    intent.putExtra("TARGET_FRAGMENT", MenuSection.CORP_CARD);
                    intent.putExtra("CORP_CARD_ID", corpCard.bankRecordId);
                    context.startActivity(intent);
                    return;
                }
                return;
            case 7:
                // Case 7 handles currency conversions. When filter.layout equals FOR_REVOKE, the
                // list acts as a picker: the conversion is returned as CancelDocument with
                // RESULT_OK and the activity finishes. Otherwise its bank record id, type
                // OnlineCurConv and action VIEW go to u0_2.M. A null layout counts as view mode,
                // because equals is called on the constant.
                CurConversionsListPresenter curConversionsListPresenter = (CurConversionsListPresenter) this.target;
                Object item2 = curConversionsListPresenter.adapter.getItem(position);
                if (item2 instanceof CurConversion) {
                    CurConversion curConversion = (CurConversion) item2;
                    Fragment fragment2 = curConversionsListPresenter.context;
                    if ("FOR_REVOKE".equals((String) curConversionsListPresenter.filter.layout)) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("CancelDocument", curConversion);
                        // setResult must run before finish so that the caller receives the
                        // document together with RESULT_OK.
                        fragment2.getActivity().setResult(Activity.RESULT_OK, intent2);
                        fragment2.getActivity().finish();
                        return;
                    }
                    Bundle bundle2 = new Bundle(3);
                    bundle2.putString("BankRecordID", curConversion.bankRecordId);
                    bundle2.putString("DocumentType", "OnlineCurConv");
                    bundle2.putString("ActionID", "VIEW");
                    u0_2.M((AppCompatActivity) fragment2.getActivity(), bundle2, "OnlineCurConv");
                    return;
                }
                return;
            case 8:
                // Case 8 makes the same picker-or-view split as case 7, for CurTransfer items.
                // Here the mode comes from filter.d, and the activity is null-checked before
                // either path.
                CurTransfersListPresenter curTransfersListPresenter = (CurTransfersListPresenter) this.target;
                Object item3 = curTransfersListPresenter.adapter.getItem(position);
                if (item3 instanceof CurTransfer) {
                    CurTransfer curTransfer = (CurTransfer) item3;
                    AppCompatActivity activity3 = (AppCompatActivity) ((Fragment) curTransfersListPresenter.host).getActivity();
                    if (activity3 != null) {
                        if ("FOR_REVOKE".equals((String) curTransfersListPresenter.filter.d)) {
                            Intent intent3 = new Intent();
                            intent3.putExtra("CancelDocument", curTransfer);
                            activity3.setResult(Activity.RESULT_OK, intent3);
                            activity3.finish();
                            return;
                        }
                        Bundle bundle3 = new Bundle(3);
                        bundle3.putString("BankRecordID", curTransfer.bankRecordId);
                        bundle3.putString("DocumentType", "CurTransfer");
                        bundle3.putString("ActionID", "VIEW");
                        u0_2.M(activity3, bundle3, "CurTransfer");
                        return;
                    }
                    return;
                }
                return;
            case 9:
                // Case 9 returns the tapped ExchangeAccount through callback.onDictionaryResult.
                // The bundle first receives everything from argsProvider.getArguments(), so the
                // caller's own arguments come back together with the item's content values under
                // DictionaryItemData. Without a callback the tap is ignored.
                ExchangeAccountsFragment exchangeAccountsFragment = (ExchangeAccountsFragment) this.target;
                Object item4 = exchangeAccountsFragment.adapter.getItem(position);
                if (item4 instanceof ExchangeAccount) {
                    ExchangeAccount exchangeAccount = (ExchangeAccount) item4;
                    if (exchangeAccountsFragment.callback != null) {
                        Bundle bundle4 = new Bundle();
                        bundle4.putAll(exchangeAccountsFragment.argsProvider.getArguments());
                        bundle4.putParcelable("DictionaryItemData", exchangeAccount.toContentValues2());
                        exchangeAccountsFragment.callback.onDictionaryResult(bundle4);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Case 10 passes the tapped FilingItem to u0_2.M as the Parcelable DATA. The
                // adapter item is cast without a type test.
                FilingListFragment filingListFragment = (FilingListFragment) this.target;
                Context context5 = ((Fragment) filingListFragment.host).getActivity();
                if (context5 != null) {
                    FilingItem filingItem = (FilingItem) ((FilingListAdapter) filingListFragment.adapter).getItem(position);
                    Bundle bundle5 = new Bundle(1);
                    bundle5.putParcelable("DATA", filingItem);
                    // The form to open comes from the filter's type (firstName), not from the item type.
                    u0_2.M((AppCompatActivity) context5, bundle5, filingListFragment.filter.firstName);
                    return;
                }
                return;
            case 11:
                // Case 11 handles free documents. Unless the selector is both freeDocActive and in
                // selectionMode, a tap launches FreeDocumentFormActivity in VIEW mode through
                // documentFormLauncher, with the filter's documentType under FreeDocType.
                FreeDocumentsListPresenter freeDocumentsListPresenter = (FreeDocumentsListPresenter) this.target;
                Fragment fragment6 = (Fragment) freeDocumentsListPresenter.host;
                if (fragment6.getActivity() != null) {
                    BaseDocument baseDocument = (BaseDocument) ((FreeDocumentAdapter) freeDocumentsListPresenter.adapter).getItem(position);
                    BankFreeDocSelector bankFreeDocSelector = freeDocumentsListPresenter.listController;
                    if (!bankFreeDocSelector.freeDocActive || !bankFreeDocSelector.selectionMode) {
                        Intent intent4 = new Intent(fragment6.getActivity(), FreeDocumentFormActivity.class);
                        // An unread document of type FreeDocFromBank is marked read in the list
                        // before launch, and the intent gets its Position plus DOCUMENT_WAS_READ
                        // set to false. The cast to FreeDocumentFromBank is reached only when the
                        // type matches, because && stops at the first false.
                        if ("FreeDocFromBank".equals(baseDocument.getDocumentType()) && !((FreeDocumentFromBank) baseDocument).isRead()) {
                            freeDocumentsListPresenter.markDocumentRead(position, true);
                            intent4.putExtra("Position", position);
                            intent4.putExtra("DOCUMENT_WAS_READ", false);
                        }
                        intent4.putExtra("FreeDocType", freeDocumentsListPresenter.documentFilters.documentType);
                        intent4.putExtra("ActionID", "VIEW");
                        intent4.putExtra("BankRecordID", baseDocument.bankRecordId);
                        freeDocumentsListPresenter.documentFormLauncher.launch(intent4);
                        return;
                    }
                    // In selection mode only items accepted by isFreeDocument toggle. Tapping a
                    // selected id removes it and clears selectionActive; tapping an unselected id
                    // adds it. Either way the bar gets the new count. Example: with {A, B}
                    // selected, tapping A leaves {B} and calls updateCount(1, true).
                    if (bankFreeDocSelector.isFreeDocument(baseDocument)) {
                        if (bankFreeDocSelector.selectedIds.contains(baseDocument.bankRecordId)) {
                            HashSet hashSet = bankFreeDocSelector.selectedIds;
                            hashSet.remove(baseDocument.bankRecordId);
                            bankFreeDocSelector.selectionActive = false;
                            SelectionBar selectionBar = bankFreeDocSelector.countListener;
                            if (selectionBar != null) {
                                selectionBar.updateCount(hashSet.size(), true);
                            }
                        } else {
                            HashSet hashSet2 = bankFreeDocSelector.selectedIds;
                            hashSet2.add(baseDocument.bankRecordId);
                            SelectionBar selectionBar2 = bankFreeDocSelector.countListener;
                            if (selectionBar2 != null) {
                                selectionBar2.updateCount(hashSet2.size(), true);
                            }
                        }
                        // Only the tapped row is rebound, so its appearance can follow the changed
                        // set.
                        freeDocumentsListPresenter.adapter.notifyItemChanged(position);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                // Case 12 reads the invoice's own getDocumentType value both into the bundle and
                // as the third u0_2.M argument, so each row passes its own type rather than a
                // fixed one.
                InvoicesListPresenter invoicesListPresenter = (InvoicesListPresenter) this.target;
                Context context7 = ((Fragment) invoicesListPresenter.host).getActivity();
                if (context7 != null) {
                    Invoice invoice = (Invoice) ((InvoiceListAdapter) invoicesListPresenter.adapter).getItem(position);
                    Bundle bundle7 = new Bundle(3);
                    bundle7.putString("BankRecordID", invoice.bankRecordId);
                    bundle7.putString("DocumentType", invoice.getDocumentType());
                    bundle7.putString("ActionID", "VIEW");
                    u0_2.M((AppCompatActivity) context7, bundle7, invoice.getDocumentType());
                    return;
                }
                return;
            case 13:
                // Case 13 only picks documents: any tapped BaseDocument is returned as
                // CancelDocument with RESULT_OK and the activity finishes. This list has no view
                // path.
                MyDocsListFragment myDocsListFragment = (MyDocsListFragment) this.target;
                Activity activity8 = ((Fragment) myDocsListFragment.host).getActivity();
                if (activity8 != null) {
                    Object item8 = myDocsListFragment.adapter.getItem(position);
                    if (item8 instanceof BaseDocument) {
                        Intent intent5 = new Intent();
                        intent5.putExtra("CancelDocument", (BaseDocument) item8);
                        activity8.setResult(Activity.RESULT_OK, intent5);
                        activity8.finish();
                        return;
                    }
                    return;
                }
                return;
            case 14:
                // Case 14 sends a one-time service to u0_2.M by bank record id with type
                // OneTimeService. A null row from the adapter is ignored.
                OneTimeServiceListPresenter oneTimeServiceListPresenter = (OneTimeServiceListPresenter) this.target;
                Fragment fragment9 = (Fragment) oneTimeServiceListPresenter.host;
                if (fragment9.getActivity() != null) {
                    Context context9 = fragment9.getActivity();
                    if (context9 != null) {
                        BaseDictionaryData data9 = ((OneTimeServiceAdapter) oneTimeServiceListPresenter.adapter).getItem(position);
                        if (data9 != null) {
                            Bundle bundle9 = org.spongycastle.asn1.cmc.a_2.c(2, "ActionID", "VIEW");
                            bundle9.putString("BankRecordID", data9.bankRecordId);
                            u0_2.M((AppCompatActivity) context9, bundle9, "OneTimeService");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 15:
                // Case 15 starts OneTimeServiceFormActivity in NEW mode for the tapped service
                // type, passing its code and name. It forwards BranchBankRecordId from the host
                // activity's own intent, which is null when that intent lacks the extra.
                ReferenceListScreen referenceListScreen = (ReferenceListScreen) this.target;
                Fragment fragment10 = (Fragment) referenceListScreen.host;
                if (fragment10.getActivity() != null) {
                    Context context10 = fragment10.getActivity();
                    if (context10 != null) {
                        OneTimeServiceType oneTimeServiceType = (OneTimeServiceType) ((OneTimeServiceTypeAdapter) referenceListScreen.adapter).getItem(position);
                        Intent intent6 = new Intent(context10, OneTimeServiceFormActivity.class);
                        intent6.putExtra("ActionID", "NEW");
                        intent6.putExtra("ONE_TIME_SERVICE_TYPE_ID", oneTimeServiceType.code);
                        intent6.putExtra("ONE_TIME_SERVICE_TYPE_NAME", oneTimeServiceType.name);
                        intent6.putExtra("BranchBankRecordId", fragment10.getActivity().getIntent().getStringExtra("BranchBankRecordId"));
                        context10.startActivity(intent6);
                        return;
                    }
                    return;
                }
                return;
            case 16:
                // Case 16 handles payment orders. Selection toggling applies only when the
                // selector is both selectable and in selectionMode. Otherwise the tap follows the
                // FOR_REVOKE picker-or-view split, keyed on filter.categoryName, and the view
                // bundle also carries PaymentType and PayerAccount.
                PaymentsListPresenter paymentsListPresenter = (PaymentsListPresenter) this.target;
                Object item11 = paymentsListPresenter.adapter.getItem(position);
                if (item11 instanceof PaymentOrder) {
                    PaymentOrderSelector paymentOrderSelector = paymentsListPresenter.selector;
                    if (!paymentOrderSelector.selectable || !paymentOrderSelector.selectionMode) {
                        PaymentOrder paymentOrder = (PaymentOrder) item11;
                        Activity activity11 = ((Fragment) paymentsListPresenter.host).getActivity();
                        if (activity11 != null) {
                            if ("FOR_REVOKE".equals(paymentsListPresenter.filter.categoryName)) {
                                Intent intent7 = new Intent();
                                intent7.putExtra("CancelDocument", paymentOrder);
                                activity11.setResult(Activity.RESULT_OK, intent7);
                                activity11.finish();
                                return;
                            }
                            Bundle bundle11 = android.support.v4.media.session.e_2.b("ActionID", "VIEW");
                            bundle11.putString("BankRecordID", paymentOrder.bankRecordId);
                            bundle11.putInt("PaymentType", paymentOrder.paymentType);
                            bundle11.putString("PayerAccount", paymentOrder.payerAccount);
                            u0_2.M((AppCompatActivity) activity11, bundle11, "PaymentOrder");
                            return;
                        }
                        return;
                    }
                    PaymentOrder paymentOrder2 = (PaymentOrder) item11;
                    // In selection mode, orders that isSelectable rejects are ignored and open
                    // nothing.
                    if (paymentOrderSelector.isSelectable(paymentOrder2)) {
                        if (paymentOrderSelector.selectedIds.contains(paymentOrder2.bankRecordId)) {
                            // A deselect keeps three structures in step: selectedIds, draftIds and
                            // idsByAccount. idsByAccount is keyed by the order's status, and a key
                            // is dropped once its set is empty. Example: with {1: {A}, 2: {B}},
                            // tapping the selected A with status 1 leaves selectedIds {B} and the
                            // map {2: {B}}.
                            HashMap hashMap = paymentOrderSelector.idsByAccount;
                            // When the map is empty, nothing is removed, but the row is still
                            // rebound below.
                            if (hashMap.size() != 0) {
                                HashSet hashSet3 = paymentOrderSelector.selectedIds;
                                hashSet3.remove(paymentOrder2.bankRecordId);
                                HashSet hashSet4 = paymentOrderSelector.draftIds;
                                hashSet4.remove(paymentOrder2.bankRecordId);
                                ((Set) hashMap.get(Integer.valueOf(paymentOrder2.status))).remove(paymentOrder2.bankRecordId);
                                if (((Set) hashMap.get(Integer.valueOf(paymentOrder2.status))).size() == 0) {
                                    hashMap.remove(Integer.valueOf(paymentOrder2.status));
                                }
                                // Every deselect clears selectionActive. The bar's second argument
                                // is true only while some draft ids remain selected.
                                paymentOrderSelector.selectionActive = false;
                                SelectionBar selectionBar3 = paymentOrderSelector.countListener;
                                if (selectionBar3 != null) {
                                    selectionBar3.updateCount(hashSet3.size(), hashSet4.size() > 0);
                                }
                            }
                        } else {
                            // An unselected order is added through addOrder rather than inline.
                            paymentOrderSelector.addOrder(paymentOrder2);
                        }
                        paymentsListPresenter.adapter.notifyItemChanged(position);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                ReferencePetitionsListPresenter referencePetitionsListPresenter = (ReferencePetitionsListPresenter) this.target;
                Fragment fragment12 = (Fragment) referencePetitionsListPresenter.host;
                if (fragment12.getActivity() != null) {
                    Context context12 = fragment12.getActivity();
                    if (context12 != null) {
                        String bankRecordId12 = ((ReferencePetitionAdapter) referencePetitionsListPresenter.adapter).getItem(position).bankRecordId;
                        Bundle bundle12 = org.spongycastle.asn1.cmc.a_2.c(2, "ActionID", "VIEW");
                        bundle12.putString("BankRecordID", bankRecordId12);
                        u0_2.M((AppCompatActivity) context12, bundle12, "ReferenceRequest");
                        return;
                    }
                    return;
                }
                return;
            case 18:
                ReferenceListScreen referenceListScreen2 = (ReferenceListScreen) this.target;
                Fragment fragment13 = (Fragment) referenceListScreen2.host;
                if (fragment13.getActivity() != null) {
                    Context context13 = fragment13.getActivity();
                    if (context13 != null) {
                        ReferenceParams referenceParams = (ReferenceParams) ((ReferenceAdapter) referenceListScreen2.adapter).getItem(position);
                        Intent intent8 = new Intent(context13, ReferencePetitionFormActivity.class);
                        intent8.putExtra("ActionID", "NEW");
                        intent8.putExtra("REFERENCE_TYPE_ID", referenceParams.code);
                        context13.startActivity(intent8);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                RestrictionsListPage restrictionsListPage = (RestrictionsListPage) this.target;
                Fragment fragment14 = (Fragment) restrictionsListPage.host;
                if (fragment14.getActivity() != null) {
                    Context context14 = fragment14.getActivity();
                    if (context14 != null) {
                        RestrictionItem restrictionItem = (RestrictionItem) ((RestrictionAdapter) restrictionsListPage.adapter).getItem(position);
                        Bundle bundle14 = new Bundle(1);
                        bundle14.putParcelable("DATA", restrictionItem);
                        u0_2.M((AppCompatActivity) context14, bundle14, restrictionsListPage.restrictionsFilter.firstName);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                // Case 20 handles SBP documents. An SbpPayment toggles selection only when the
                // selector's selectionActive and selectionMode are both set, and in that mode an
                // unselectable payment is ignored. Every other BaseDocument, and any payment
                // outside that mode, falls through to the view path with the document's own type.
                SbpDocsListPresenter sbpDocsListPresenter = (SbpDocsListPresenter) this.target;
                Object item15 = sbpDocsListPresenter.adapter.getItem(position);
                if (item15 instanceof BaseDocument) {
                    if (item15 instanceof SbpPayment) {
                        SbpPaymentSelector sbpPaymentSelector = sbpDocsListPresenter.sbpHelper;
                        if (sbpPaymentSelector.selectionActive && sbpPaymentSelector.selectionMode) {
                            SbpPayment sbpPayment = (SbpPayment) item15;
                            if (sbpPaymentSelector.isSelectable(sbpPayment)) {
                                if (sbpPaymentSelector.selectedIds.contains(sbpPayment.bankRecordId)) {
                                    // This uses the same deselect bookkeeping as payment orders,
                                    // with four differences: there are no draft ids, a missing set
                                    // for the status is skipped, selectAllActive is the flag
                                    // cleared, and the bar always gets true.
                                    HashMap hashMap2 = sbpPaymentSelector.idsByAccount;
                                    if (hashMap2.size() != 0) {
                                        HashSet hashSet5 = sbpPaymentSelector.selectedIds;
                                        hashSet5.remove(sbpPayment.bankRecordId);
                                        Set set = (Set) hashMap2.get(Integer.valueOf(sbpPayment.status));
                                        if (set != null) {
                                            set.remove(sbpPayment.bankRecordId);
                                            if (set.size() == 0) {
                                                hashMap2.remove(Integer.valueOf(sbpPayment.status));
                                            }
                                        }
                                        sbpPaymentSelector.selectAllActive = false;
                                        SelectionBar selectionBar4 = sbpPaymentSelector.countListener;
                                        if (selectionBar4 != null) {
                                            selectionBar4.updateCount(hashSet5.size(), true);
                                        }
                                    }
                                } else {
                                    sbpPaymentSelector.addPayment(sbpPayment);
                                }
                                sbpDocsListPresenter.adapter.notifyItemChanged(position);
                                return;
                            }
                            return;
                        }
                    }
                    BaseDocument baseDocument2 = (BaseDocument) item15;
                    // The view path uses the presenter's context fragment, not a host, to reach
                    // the activity.
                    Fragment fragment15 = sbpDocsListPresenter.context;
                    if (fragment15.getActivity() != null) {
                        Bundle bundle15 = android.support.v4.media.session.e_2.b("ActionID", "VIEW");
                        bundle15.putString("BankRecordID", baseDocument2.bankRecordId);
                        bundle15.putString("DocumentType", baseDocument2.getDocumentType());
                        u0_2.M((AppCompatActivity) fragment15.getActivity(), bundle15, baseDocument2.getDocumentType());
                        return;
                    }
                    return;
                }
                return;
            case 21:
                // Case 21 stores the tapped operation on the fragment first, because both paths
                // read it back from there. Only an operation with a non-empty createdAt and
                // statusCode "3" starts a background request. Any other operation opens its dialog
                // at once with null as the second argument.
                SbpOperationsListFragment sbpOperationsListFragment = (SbpOperationsListFragment) this.target;
                Object item16 = sbpOperationsListFragment.adapter.getItem(position);
                if (item16 instanceof SbpOperation) {
                    sbpOperationsListFragment.operation = (SbpOperation) item16;
                    if (TextUtils.isEmpty(sbpOperationsListFragment.operation.createdAt) || !"3".equals(sbpOperationsListFragment.operation.statusCode)) {
                        sbpOperationsListFragment.openOperationDialog(sbpOperationsListFragment.operation, null);
                        return;
                    }
                    // The operation's createdAt value is what the request sends as OperationID.
                    String operationId = sbpOperationsListFragment.operation.createdAt;
                    // The worker tag is the fixed worker prefix followed by filter.computeHash().
                    // For example, a hash of 42 gives the prefix plus "42", which ties the request
                    // to the current filter.
                    sbpOperationsListFragment.workerTag = "com.valritix.mbcphone.threads.worker.SbpOperationsListDataWorker." + sbpOperationsListFragment.filter.computeHash();
                    Bundle bundle16 = new Bundle();
                    bundle16.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                    bundle16.putString("OperationID", operationId);
                    bundle16.putIntArray("AccountsIds", sbpOperationsListFragment.getAccountIds(sbpOperationsListFragment.filter.getTotal()));
                    // The view carries two tags: setTag(Object) holds the worker tag, and
                    // setTag(int, Object) stores the fragment under PresenterObjectTag. These
                    // slots do not overwrite each other. Refreshing and the LOADING state are set
                    // before startWorker is called.
                    sbpOperationsListFragment.swipeLayout.setTag(sbpOperationsListFragment.workerTag);
                    sbpOperationsListFragment.swipeLayout.setTag(ViewIds.PresenterObjectTag, sbpOperationsListFragment);
                    sbpOperationsListFragment.swipeLayout.setRefreshing(true);
                    sbpOperationsListFragment.setState(LoadingState.LOADING);
                    MBSClient.instance.notificationController.startWorker(sbpOperationsListFragment.host, sbpOperationsListFragment.workerTag, sbpOperationsListFragment.requestTarget, sbpOperationsListFragment.workerType, bundle16);
                    return;
                }
                return;
            case 22:
                // Case 22 sends QR code petitions to u0_2.M as SystemFastPayQR, with
                // IS_QR_CODE_MODE set to true.
                SbpQRCodesListPresenter sbpQRCodesListPresenter = (SbpQRCodesListPresenter) this.target;
                Object item17 = sbpQRCodesListPresenter.adapter.getItem(position);
                if (item17 instanceof CreateQRCodePetition) {
                    CreateQRCodePetition createQRCodePetition = (CreateQRCodePetition) item17;
                    AppCompatActivity activity17 = (AppCompatActivity) ((Fragment) sbpQRCodesListPresenter.host).getActivity();
                    if (activity17 != null) {
                        Bundle bundle17 = new Bundle(3);
                        bundle17.putString("BankRecordID", createQRCodePetition.bankRecordId);
                        bundle17.putString("DocumentType", "SystemFastPayQR");
                        bundle17.putString("ActionID", "VIEW");
                        bundle17.putBoolean("IS_QR_CODE_MODE", true);
                        u0_2.M(activity17, bundle17, "SystemFastPayQR");
                        return;
                    }
                    return;
                }
                return;
            case 23:
                // Case 23 shows an SbpSalePointFragment dialog for the tapped sale point.
                // DialogHelper.removeDialog is called first with the same tag later used for show,
                // and the dialog gets the list fragment as its actionHandler.
                TspDictionaryFragment tspDictionaryFragment = (TspDictionaryFragment) this.target;
                Object item18 = tspDictionaryFragment.adapter.getItem(position);
                if (item18 instanceof SalePoint) {
                    SalePoint salePoint = (SalePoint) item18;
                    AppCompatActivity activity18 = (AppCompatActivity) ((Fragment) tspDictionaryFragment.host).getActivity();
                    if (activity18 != null) {
                        Bundle bundle18 = new Bundle(1);
                        bundle18.putParcelable("DictionaryItemData", salePoint);
                        String salePointTag = SbpSalePointFragment.SALE_POINT_TAG;
                        DialogHelper.removeDialog(activity18, salePointTag);
                        SbpSalePointFragment sbpSalePointFragment = new SbpSalePointFragment();
                        sbpSalePointFragment.actionHandler = tspDictionaryFragment;
                        sbpSalePointFragment.setArguments(bundle18);
                        sbpSalePointFragment.show(activity18.getSupportFragmentManager(), salePointTag);
                        return;
                    }
                    return;
                }
                return;
            case 24:
                // Case 24 handles service history rows of two types. A ServiceRef goes to
                // ViewUtils.openService by its kind. An AdvancedServiceItem is mapped to a
                // MenuSection2 and opened only after a rights check for that section.
                HistoryServicesListFragment recordListLoader = (HistoryServicesListFragment) this.target;
                AppCompatActivity activity19 = (AppCompatActivity) ((Fragment) recordListLoader.host).getActivity();
                Object item19 = recordListLoader.adapter.getItem(position);
                if (item19 instanceof ServiceRef) {
                    ViewUtils.openService(activity19, ((ServiceRef) item19).kind);
                    return;
                }
                if (item19 instanceof AdvancedServiceItem) {
                    AdvancedServiceItem advancedServiceItem = (AdvancedServiceItem) item19;
                    // An enabled service uses its connectedAction name and a disabled one uses its
                    // disabledAction. If BottomMenu.byServerName returns null, the tap does
                    // nothing.
                    String serverName = advancedServiceItem.enabled ? advancedServiceItem.service.connectedAction : advancedServiceItem.service.disabledAction;
                    MenuSection2 menuSection2 = BottomMenu.byServerName(serverName);
                    if (menuSection2 != null) {
                        String customerId = AccountUtils.getCurrentCustomerId();
                        String branchId = advancedServiceItem.name;
                        // The current customer id and the item's name, passed as branch id, feed
                        // every rights check below. hasPayableAccounts is true when
                        // findPayableAccounts with filter values 0 and 5 returns a non-empty
                        // result.
                        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
                        TaggedHolder taggedHolder = TaggedHolder.getInstance();
                        boolean hasAdvancedRight = TaggedHolder.getInstance().hasAdvancedRight(customerId, branchId);
                        boolean hasPayableAccounts = !accountRegistry.findPayableAccounts(customerId, new int[]{0, 5}).isEmpty();
                        // Whether the selected service is open to the current customer
                        boolean available;
                        // Availability is chosen by the section's ordinal. Ordinals without a
                        // case, such as 1, 5, 7, 8, 9 and 20, count as available.
                        switch (menuSection2.ordinal()) {
                            case 0:
                                // Case 0 needs the advanced right plus either of two free document
                                // rights read from the payload. checkLicenseAvailable is called
                                // before each payload read here.
                                taggedHolder.checkLicenseAvailable();
                                boolean toBank = ((p_2) taggedHolder.payload).H(customerId, branchId, app.banking.MenuSection.FREE_DOC_TO_BANK);
                                taggedHolder.checkLicenseAvailable();
                                boolean fromBank = ((p_2) taggedHolder.payload).H(customerId, branchId, app.banking.MenuSection.FREE_DOC_FROM_BANK);
                                available = hasAdvancedRight && (toBank || fromBank);
                                break;
                            case 2:
                            case 12:
                                // Ordinals 2 and 12 share one rule: the advanced right together
                                // with at least one payable account.
                                available = hasAdvancedRight && hasPayableAccounts;
                                break;
                            case 3:
                                available = hasAdvancedRight;
                                break;
                            case 4:
                                // The ElbeTor holder must be activated or registered, and the
                                // customer needs both the advanced right and the PAY_CONTROL right
                                // for this branch.
                                available = (MBSClient.instance.elbeTorHolder.isElbeTorLocal() || MBSClient.instance.elbeTorHolder.isElbeTorOnline()) && (taggedHolder.hasAdvancedRight(customerId, branchId) && ((p_2) taggedHolder.payload).H(customerId, branchId, app.banking.MenuSection.PAY_CONTROL));
                                break;
                            case 6:
                                available = taggedHolder.hasTariffsRight(customerId, branchId);
                                break;
                            case 10:
                                // Either the corp cards right or the digital cards right is
                                // enough.
                                available = taggedHolder.hasCorpCardsRight(customerId, branchId) || taggedHolder.hasDigitalCardsRight(customerId, branchId);
                                break;
                            // Case 11 is available when hasRubAccountWithSbp is true, or else when
                            // the advanced right is held with at least one of the seven other
                            // rights computed here. Example: with no such account, the advanced
                            // right plus only the credits right gives true, while the credits
                            // right without the advanced right gives false.
                            case 11:
                                boolean hasTrafficLightRight = taggedHolder.hasTrafficLightRight(customerId, branchId);
                                boolean hasCurConversion = taggedHolder.hasCurConversionForAnyAccount(customerId) && taggedHolder.hasCurConversionDealsRight(customerId);
                                boolean hasRubAccountWithSbp = DocumentUtils2.hasRubAccountWithSbp(taggedHolder, accountRegistry, customerId);
                                boolean hasDepositOrNso = taggedHolder.hasDepositRight(customerId, branchId) || taggedHolder.hasNsoRight(customerId, branchId);
                                boolean hasCreditsRight = taggedHolder.hasCreditsRight(customerId, branchId);
                                boolean hasAdditionalAccountsRight = taggedHolder.hasAdditionalAccountsRight(customerId, branchId);
                                taggedHolder.checkLicenseAvailable();
                                boolean hasServiceManagement = taggedHolder.hasAdvancedRight(customerId, branchId) && ((p_2) taggedHolder.payload).H(customerId, branchId, app.banking.MenuSection.SERVICE_MANAGEMENT);
                                boolean hasReferencesRight = TaggedHolder.getInstance().hasReferencesRight(customerId, branchId);
                                available = hasRubAccountWithSbp || (hasAdvancedRight && (hasServiceManagement || hasTrafficLightRight || hasCurConversion || hasDepositOrNso || hasCreditsRight || hasAdditionalAccountsRight || hasReferencesRight));
                                break;
                            case 13:
                                // This case depends only on FileUtils feature flags, not on the
                                // customer or the branch.
                                available = FileUtils.isFeatureSupported() && FileUtils.isFeatureEnabled();
                                break;
                            case 14:
                                available = taggedHolder.hasTrafficLightRight(customerId, branchId);
                                break;
                            case 15:
                                available = taggedHolder.hasCurConversionForAnyAccount(customerId) && taggedHolder.hasCurConversionDealsRight(customerId);
                                break;
                            case 16:
                                available = DocumentUtils2.hasRubAccountWithSbp(taggedHolder, accountRegistry, customerId);
                                break;
                            case 17:
                                available = taggedHolder.hasDepositRight(customerId, branchId) || taggedHolder.hasNsoRight(customerId, branchId);
                                break;
                            case 18:
                                available = taggedHolder.hasCreditsRight(customerId, branchId);
                                break;
                            case 19:
                                available = taggedHolder.hasAdditionalAccountsRight(customerId, branchId);
                                break;
                            case 21:
                                available = taggedHolder.hasReferencesRight(customerId, branchId);
                                break;
                            case 22:
                                available = taggedHolder.hasExtraServiceRight(customerId, branchId);
                                break;
                            default:
                                available = true;
                                break;
                        }
                        int messageId;
                        // An available section is opened by its enum constant. An unavailable one
                        // skips the switch and falls to the functionalityUnavailableMessage
                        // tooltip below.
                        if (available) {
                            switch (menuSection2) {
                                case SERVICES:
                                    // SERVICES only broadcasts ResetFormToInitialState and starts
                                    // no activity.
                                    MBSClient.instance.broadcastManager.sendBroadcast(new Intent("ResetFormToInitialState"));
                                    return;
                                case SERVICE_CONNECTION:
                                    // SERVICE_CONNECTION needs a non-empty eosId to start the
                                    // petition form in NEW mode. A null or empty id shows the
                                    // errorLoadingFormData tooltip instead.
                                    String petitionServiceId = advancedServiceItem.service.eosId;
                                    if (!TextUtils.isEmpty(petitionServiceId)) {
                                        Intent intent9 = new Intent(activity19, ServicePetitionFormActivity.class);
                                        intent9.putExtra("BranchBankRecordId", advancedServiceItem.name);
                                        intent9.putExtra("SERVICE_ID", petitionServiceId);
                                        intent9.putExtra("ActionID", "NEW");
                                        activity19.startActivity(intent9);
                                        return;
                                    }
                                    messageId = StringIds.errorLoadingFormData;
                                    DialogHelper.showTooltipWithExtras(activity19, Localization.getLocalizedString(activity19, messageId), null, null);
                                    return;
                                case TARIFFS:
                                    // TARIFFS and ONE_TIME_SERVICE open ContainerActivity on the
                                    // matching MenuSection and pass the item name as
                                    // BranchBankRecordId. ONE_TIME_SERVICE also passes the service
                                    // id and title.
                                    Intent intent10 = new Intent(activity19, ContainerActivity.class);
                                    intent10.putExtra("TARGET_FRAGMENT", MenuSection.TARIFFS);
                                    intent10.putExtra("BranchBankRecordId", advancedServiceItem.name);
                                    activity19.startActivity(intent10);
                                    return;
                                case ONE_TIME_SERVICE:
                                    Intent intent11 = new Intent(activity19, ContainerActivity.class);
                                    intent11.putExtra("TARGET_FRAGMENT", MenuSection.ONE_TIME_SERVICE);
                                    intent11.putExtra("SERVICE_ID", advancedServiceItem.service.id);
                                    intent11.putExtra("BranchBankRecordId", advancedServiceItem.name);
                                    intent11.putExtra("Name", advancedServiceItem.service.title);
                                    activity19.startActivity(intent11);
                                    return;
                                default:
                                    // Any other available section is passed to
                                    // BottomMenu.openItem.
                                    BottomMenu.openItem(activity19, menuSection2);
                                    return;
                            }
                        }
                        messageId = StringIds.functionalityUnavailableMessage;
                        DialogHelper.showTooltipWithExtras(activity19, Localization.getLocalizedString(activity19, messageId), null, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default branch handles statement documents. The host is used twice: as the
                // Fragment whose activity is needed, and as the BaseFragment given to
                // StatementDocumentPresenter with argument 1, so it must be both. The tapped
                // StatementDoc and filter.accountId go to u0_2.O.
                StatementListScreen statementListScreen = (StatementListScreen) this.target;
                FormContext formContext = statementListScreen.host;
                Context context20 = ((Fragment) formContext).getActivity();
                if (context20 != null) {
                    Object item20 = statementListScreen.adapter.getItem(position);
                    if (item20 instanceof StatementDoc) {
                        StatementDoc statementDoc = (StatementDoc) item20;
                        u0_2.O((AppCompatActivity) context20, statementDoc, statementListScreen.filter.accountId, new StatementDocumentPresenter((BaseFragment) formContext, 1));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            // In case 28 the target is the EventStore itself. The cutoff is the clock's now minus
            // config.cleanUpAge, in the clock's units; for example, now 10,000 and cleanUpAge
            // 3,000 give 7,000. The Integer that runInTransaction returns for the CleanUpTask is
            // the result.
            case 28:
                EventStore eventStore = (EventStore) ((EventStore) this.target);
                long cutoff = ((Clock) eventStore.clock).now() - eventStore.config.cleanUpAge;
                return (Integer) eventStore.runInTransaction(new CleanUpTask(eventStore, cutoff));
            // For any other kind, target is an EventRepository, and its store runs a
            // StoreOperation with argument 0 in a transaction. That call's value is dropped and
            // null is returned.
            default:
                EventStore eventStore2 = (EventStore) ((EventRepository) this.target).eventStore;
                eventStore2.runInTransaction(new StoreOperation(eventStore2, 0));
                return null;
        }
    }

    @Override
    public void onItemSelected(Object item) {
        LinkedList actions;
        // Turns a picked DocActionLabel into an ActionScenario for the list in selection mode.
        // SystemFastPay and SystemFastPayBack get an action chain built here; every other type
        // gets its list from ActionBuilder.buildActions.
        g_2 actionManager = (g_2) this.target;
        DocActionLabel docActionLabel = (DocActionLabel) item;
        String action = docActionLabel.action;
        // The type and tag set come from the target's fields d and c. A d that is not a String, or
        // a c that is not a Set, fails the cast here.
        String documentType = (String) actionManager.d;
        Set tags = (Set) actionManager.c;
        Integer maxLength = ActionBuilder.MAX_LENGTH;
        if ("SystemFastPay".equals(documentType) || "SystemFastPayBack".equals(documentType)) {
            actions = new LinkedList();
            // SIGN_GET_PAM_SEND builds, in order, a CONFIRM_SIGN action (only when
            // isConfirmSignRequired returns true), a put action in SELECTION mode and a sign
            // action. The send action is appended after them, so it always comes last.
            if ("SIGN_GET_PAM_SEND".equals(action)) {
                if (ActionBuilder.isConfirmSignRequired(documentType)) {
                    actions.add(ActionBuilder.buildConfirmAction(DocumentAction.CONFIRM_SIGN));
                }
                actions.add(ActionBuilder.buildPutAction(documentType, SelectionMode.SELECTION));
                actions.add(ActionBuilder.buildSignAction());
            } else if (!"SEND".equals(action)) {
                throw new IllegalArgumentException(UiUtils.concat("Unsupported SBP multi-action: ", action));
            }
            LinkedList steps = new LinkedList();
            // The send action is a CompositeAction with a single MAIN step, naming the
            // SbpMultiPAMDataWorker prefix and the number 188.
            steps.add(new CompositeAction.Step(DocumentStep.MAIN, "com.valritix.mbcphone.threads.worker.SbpMultiPAMDataWorker.", 188));
            actions.add(new CompositeAction(DocumentAction.SEND, steps));
        } else {
            actions = ActionBuilder.buildActions(documentType, action, SelectionMode.SELECTION);
        }
        // After construction the scenario gets SELECTION mode, the tags and FormMode.LIST. It is
        // then passed to the target's f field, cast to ActivityResultLauncher.
        ActionScenario actionScenario = new ActionScenario(documentType, action, actions);
        actionScenario.selectionMode = SelectionMode.SELECTION;
        actionScenario.tags = tags;
        actionScenario.formMode = FormMode.LIST;
        ((ActivityResultLauncher) actionManager.f).launch(actionScenario);
    }
}
