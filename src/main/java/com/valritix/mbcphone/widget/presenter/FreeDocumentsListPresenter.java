package com.valritix.mbcphone.widget.presenter;

import app.dialogs.BottomMenu;

import app.bind.presenter.ListItemActionHandler;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.broadcast.LocalBroadcastManager;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.actionflow.ActionFormManager;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.MenuSection2;
import app.dalrelix.RecyclerTouchListener;
import app.finance.DocumentFilterState;
import app.forms.FormContext;
import app.payments.selection.BankFreeDocSelector;
import app.payments.selection.SelectionCallback;
import app.payments.selection.SelectionRefresher;
import app.resources2.DimenIds;
import app.screens.FreeDocumentsFragment;
import app.screens2.BaseSwipeListFragment;
import app.screens2.FreeDocumentsReceiver;
import app.ui.list.FreeDocumentAdapter;
import document.flow.SelectionMode;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Presenter for the free-documents list. It also serves as the selection callback and refresher of
 * the given selector, and as a lifecycle observer that keeps its two broadcast receivers
 * registered only between ON_START and ON_STOP.
 */
public class FreeDocumentsListPresenter extends BaseSwipeListFragment implements SelectionCallback, SelectionRefresher, LifecycleEventObserver {

    public final FreeDocumentsReceiver actionResultReceiver;
    public final FreeDocumentsReceiver documentFormClosedReceiver;
    public DocumentFilterState documentFilters;
    public final BankFreeDocSelector listController;
    public final FormState preferences;
    public ActivityResultLauncher documentFormLauncher;

    public FreeDocumentsListPresenter(app.screens.BaseFragment baseFragment, AccountRegistry accountRegistry, BankFreeDocSelector bankFreeDocSelector) {
        super(baseFragment, accountRegistry);
        // The second constructor argument tells the two receivers apart: 0 is the action-result
        // receiver and 1 is the form-closed receiver.
        this.actionResultReceiver = new FreeDocumentsReceiver(this, 0);
        this.documentFormClosedReceiver = new FreeDocumentsReceiver(this, 1);
        super.workerType = 91;
        this.listController = bankFreeDocSelector;
        MBSClient mBSClient = MBSClient.instance;
        this.preferences = (FormState) mBSClient.notificationController.formState;
        // Both hooks are set before any list interaction, so selection changes from the selector
        // always come back to this presenter.
        bankFreeDocSelector.refresher = this;
        bankFreeDocSelector.callback = this;
        ActionFormManager actionFormManager = mBSClient.analyticsManager;
        // Activity-result launchers must be registered while the fragment is being created, so
        // this stays in the constructor and cannot move to createView or onStart.
        this.documentFormLauncher = ((Fragment) super.host).registerForActivityResult(actionFormManager.registry, actionFormManager);
        baseFragment.getLifecycle().addObserver(this);
    }

    /**
     * Requires documentFilters to be set first; a null filter state throws here.
     */
    @Override
    public final void putPageArgs() {
        String str;
        String str2;
        super.putPageArgs();
        // Document type is checked before category, so bank documents use the bank period even
        // when the category is DRAFTS.
        if ("FreeDocFromBank".equals(this.documentFilters.documentType)) {
            DocumentFilterState documentFilterState = this.documentFilters;
            str2 = documentFilterState.bankPeriodStart;
            str = documentFilterState.bankPeriodEnd;
        } else if ("DRAFTS".equals(this.documentFilters.category)) {
            DocumentFilterState documentFilterState2 = this.documentFilters;
            str2 = documentFilterState2.draftPeriodStart;
            str = documentFilterState2.draftPeriodEnd;
        } else {
            DocumentFilterState documentFilterState3 = this.documentFilters;
            str2 = documentFilterState3.periodStart;
            str = documentFilterState3.periodEnd;
        }
        DocumentFilterState documentFilterState4 = this.documentFilters;
        boolean z = documentFilterState4.obligatoryOnly;
        // ObligatoryOnly=true gives "1"/"0". ObligatoryOnly=false with wasRead "1" gives "0"/"0".
        // Otherwise it gives "0"/"". wasRead is read only when obligatoryOnly is false, and then
        // it must be non-null.
        String str3 = z ? "1" : "0";
        String str4 = (z || documentFilterState4.wasRead.equals("1")) ? "0" : "";
        this.args.putString("ObligatoryOnly", str3);
        this.args.putString("WasRead", str4);
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        this.args.putString("DocumentType", this.documentFilters.documentType);
        this.args.putString("CategoryName", this.documentFilters.category);
        this.args.putString("StartDatePeriod", str2);
        this.args.putString("EndDatePeriod", str);
    }

    /**
     * Only results for the currently listed document type that pass canRemoveSign trigger a
     * refresh. A scenario still in selection mode clears the selection first, so the reloaded list
     * shows no stale selection.
     */
    public final void handleActionResult(ActionScenario actionScenario) {
        if ((actionScenario.scenarioId.equals(this.documentFilters.documentType) && ActionBuilder.canRemoveSign(actionScenario)) != false) {
            if (actionScenario.selectionMode == SelectionMode.SELECTION) {
                this.listController.clearSelection();
            }
            reload();
        }
    }

    /**
     * Position -1 means no item and is ignored; non-bank documents are left untouched. After the
     * change the item is removed from the adapter. Marking read recomputes the unread flag from
     * the remaining items. Marking unread sets the flag to true directly, because at least one
     * unread document now exists.
     */
    public final void markDocumentRead(int i, boolean z) {
        if (i != -1) {
            BaseDocument baseDocument = (BaseDocument) ((FreeDocumentAdapter) super.adapter).getItem(i);
            if ("FreeDocFromBank".equals(baseDocument.getDocumentType())) {
                baseDocument.setFieldValue(z ? "1" : "0", "WasRead");
                super.adapter.notifyItemChanged(i);
                if (z) {
                    updateUnreadState(((FreeDocumentAdapter) super.adapter).getItems());
                } else {
                    DocumentFilterState documentFilterState = this.documentFilters;
                    ((BankFreeDocSelector) this.listController).bindDocument(documentFilterState, true);
                }
            }
        }
    }

    /**
     * The flag can only be true for the bank document type, outside obligatory-only mode, with a
     * non-empty list; a null or empty list gives false. The scan stops at the first unread bank
     * document.
     */
    public final void updateUnreadState(List list) {
        boolean z = false;
        if ("FreeDocFromBank".equals(this.documentFilters.documentType) && !this.documentFilters.obligatoryOnly && list != null && !list.isEmpty()) {
            z = true;
        }
        if (z) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BaseDocument baseDocument = (BaseDocument) it.next();
                if ("FreeDocFromBank".equals(baseDocument.getDocumentType())) {
                    z = true ^ ((FreeDocumentFromBank) baseDocument).isRead();
                    if (z) {
                        break;
                    }
                }
            }
        }
        this.listController.bindDocument(this.documentFilters, z);
    }

    @Override
    public final void onSelectionChanged() {
        super.adapter.notifyDataSetChanged();
    }

    /**
     * Documents are rescanned only while selection is active; the adapter is redrawn in every
     * case.
     */
    @Override
    public final void refresh() {
        BankFreeDocSelector bankFreeDocSelector = this.listController;
        if (bankFreeDocSelector.selectionActive) {
            bankFreeDocSelector.scanDocuments(((FreeDocumentAdapter) super.adapter).getItems());
        }
        super.adapter.notifyDataSetChanged();
    }

    /**
     * A bundle without WORKER_DATA_TYPE defaults to this list's worker type and is shown as list
     * data. Type 75 results never reach showData.
     */
    @Override
    public final void onRequestDone(Bundle bundle, Object obj) {
        if (bundle.getInt("WORKER_DATA_TYPE", super.workerType) == 75) {
            boolean z = this.preferences.extras.getBoolean("NeedToReadMessagesFromBank");
            FormContext formContext = super.host;
            // Activity is null once the fragment is detached; navigation is then skipped silently.
            if (z) {
                AppCompatActivity s = (AppCompatActivity) ((Fragment) formContext).getActivity();
                if (s != null) {
                    BottomMenu.openItem(s, MenuSection2.MAIN);
                    return;
                }
                return;
            }
            // Here the host is cast to FreeDocumentsFragment, so this presenter must be hosted by
            // one.
            FreeDocumentsFragment freeDocumentsFragment = (FreeDocumentsFragment) formContext;
            if (freeDocumentsFragment.getContext() != null) {
                LocalBroadcastManager.getInstance(freeDocumentsFragment.getContext()).sendBroadcast(new Intent("UNREAD_DOCS_UPDATED_ACTION"));
                return;
            }
            return;
        }
        showData(bundle, obj);
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String str, String str2) {
        // The error is shown for every failure. Only a failed type-75 request triggers a list
        // reload.
        showError(str, str2);
        if (bundle.getInt("WORKER_DATA_TYPE", super.workerType) == 75) {
            // This calls super.reload directly, so the existing workerTag is reused rather than
            // recomputed.
            super.reload();
        }
    }

    /**
     * Equal filter values always produce the same tag, and changing any hashed filter field gives
     * a new tag. The tag is set before super.reload, which reloads under it.
     */
    @Override
    public final void reload() {
        DocumentFilterState documentFilterState = this.documentFilters;
        this.workerTag = "com.valritix.mbcphone.threads.worker.FreeDocumentsListDataWorker." + Objects.hash(documentFilterState.filterId, documentFilterState.accountId, documentFilterState.documentType, documentFilterState.category, documentFilterState.status, documentFilterState.bankPeriodStart, documentFilterState.bankPeriodEnd, documentFilterState.searchText, documentFilterState.periodStart, documentFilterState.periodEnd, documentFilterState.sortOrder, documentFilterState.draftPeriodStart, documentFilterState.draftPeriodEnd, documentFilterState.wasRead);
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object obj) {
        // The unread flag is computed until it is set, or when the list is empty, and is not
        // recomputed once set when a further page is appended. It runs before super.showData, so
        // getItemCount reflects the state before this batch.
        if (!((BankFreeDocSelector) this.listController).freeDocActive || super.adapter.getItemCount() == 0) {
            updateUnreadState((List) obj);
        }
        super.showData(bundle, obj);
        boolean z2 = super.adapter.getItemCount() > 0;
        // In obligatory-only mode an empty result clears the NeedToReadMessagesFromBank flag and
        // leaves for the main menu. The empty view is then not updated.
        if (this.documentFilters.obligatoryOnly && !z2) {
            this.preferences.extras.putBoolean("NeedToReadMessagesFromBank", false);
            AppCompatActivity s = (AppCompatActivity) ((Fragment) super.host).getActivity();
            if (s != null) {
                BottomMenu.openItem(s, MenuSection2.MAIN);
                return;
            }
            return;
        }
        View view = super.emptyView;
        if (view != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            view.setVisibility(z2 ? 8 : 0);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        super.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(11, this)));
        View recyclerView = super.recyclerView;
        // Side padding is zeroed, and the bottom padding keeps the last card clear of the screen
        // edge.
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, createView.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(super.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.drawLastDivider = true;
        super.recyclerView.addItemDecoration(builder.build());
        return createView;
    }

    @Override
    public final void createAdapter() {
        FreeDocumentAdapter freeDocumentAdapter = new FreeDocumentAdapter();
        super.adapter = freeDocumentAdapter;
        // The adapter pages through the selector, whose freeDocActive showData reads.
        freeDocumentAdapter.paginator = this.listController;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // This switches on the ordinal, so it depends on the Lifecycle.Event declaration order
        // (ON_START is 1, ON_STOP is 4). Every registration is paired with an unregister in
        // ON_STOP, so broadcasts sent while stopped are not received.
        int ordinal = event.ordinal();
        FreeDocumentsReceiver freeDocumentsReceiver = this.documentFormClosedReceiver;
        FreeDocumentsReceiver freeDocumentsReceiver2 = this.actionResultReceiver;
        FormContext formContext = super.host;
        switch (ordinal) {
            case 1: // ON_START
                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance.registerReceiver(freeDocumentsReceiver2, new IntentFilter("ActionResult"));
                instance.registerReceiver(freeDocumentsReceiver, new IntentFilter("DocumentFormClosed"));
                return;
            case 4: // ON_STOP
                LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance2.unregisterReceiver(freeDocumentsReceiver2);
                instance2.unregisterReceiver(freeDocumentsReceiver);
                return;
            default:
                return;
        }
    }
}
