/*
 * Presents the paged list of free-form documents and feeds each loaded page into a
 * FreeDocumentAdapter, taking the request's date range from the current DocumentFilterState. A
 * BankFreeDocSelector is shared with the adapter as its paginator and calls back into this
 * presenter to refresh or report selection changes. After each relevant change, this presenter
 * tells the selector whether unread bank documents remain. Action results and closed document
 * forms arrive as local broadcasts, received only between the host's ON_START and ON_STOP.
 * documentFilters must be assigned before the first reload, because building both the worker tag
 * and the page arguments dereferences it.
 */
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

public class FreeDocumentsListPresenter extends BaseSwipeListFragment implements SelectionCallback, SelectionRefresher, LifecycleEventObserver {

    /**
     * Both receivers wrap this presenter; the second constructor argument, 0 or 1, is what tells
     * the action-result receiver apart from the form-closed one.
     */
    public final FreeDocumentsReceiver actionResultReceiver;
    public final FreeDocumentsReceiver documentFormClosedReceiver;
    /**
     * Assigned from outside and null until then; putPageArgs, reload, showData and
     * updateUnreadState all read it.
     */
    public DocumentFilterState documentFilters;
    public final BankFreeDocSelector listController;
    /**
     * Taken from the shared client's notification controller, so the NeedToReadMessagesFromBank
     * flag in its extras is shared state rather than local to this list.
     */
    public final FormState preferences;
    public ActivityResultLauncher documentFormLauncher;

    public FreeDocumentsListPresenter(app.screens.BaseFragment baseFragment, AccountRegistry accountRegistry, BankFreeDocSelector bankFreeDocSelector) {
        super(baseFragment, accountRegistry);
        this.actionResultReceiver = new FreeDocumentsReceiver(this, 0);
        this.documentFormClosedReceiver = new FreeDocumentsReceiver(this, 1);
        // Worker data type for list pages; onRequestDone and onRequestFailed fall back to it when
        // a result bundle carries no WORKER_DATA_TYPE.
        super.workerType = 91;
        this.listController = bankFreeDocSelector;
        MBSClient mBSClient = MBSClient.instance;
        this.preferences = (FormState) mBSClient.notificationController.formState;
        // From here on the selector calls refresh() and onSelectionChanged() on this presenter.
        bankFreeDocSelector.refresher = this;
        bankFreeDocSelector.callback = this;
        ActionFormManager actionFormManager = mBSClient.analyticsManager;
        // Registered in the constructor because AndroidX requires registerForActivityResult before
        // the fragment is created; the analytics manager supplies both the contract registry and
        // the result callback.
        this.documentFormLauncher = ((Fragment) super.host).registerForActivityResult(actionFormManager.registry, actionFormManager);
        // From here the host lifecycle drives onStateChanged, which registers and unregisters the
        // broadcast receivers.
        baseFragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void putPageArgs() {
        String periodEnd;
        String periodStart;
        super.putPageArgs();
        // Each filter group keeps its own period: bank documents, drafts, and everything else. The
        // document-type check comes first, so a FreeDocFromBank filter uses the bank period even
        // when the category is DRAFTS.
        if ("FreeDocFromBank".equals(this.documentFilters.documentType)) {
            DocumentFilterState documentFilterState = this.documentFilters;
            periodStart = documentFilterState.bankPeriodStart;
            periodEnd = documentFilterState.bankPeriodEnd;
        } else if ("DRAFTS".equals(this.documentFilters.category)) {
            DocumentFilterState documentFilterState = this.documentFilters;
            periodStart = documentFilterState.draftPeriodStart;
            periodEnd = documentFilterState.draftPeriodEnd;
        } else {
            DocumentFilterState documentFilterState = this.documentFilters;
            periodStart = documentFilterState.periodStart;
            periodEnd = documentFilterState.periodEnd;
        }
        DocumentFilterState documentFilterState = this.documentFilters;
        boolean obligatoryOnly = documentFilterState.obligatoryOnly;
        String obligatoryOnlyArg = obligatoryOnly ? "1" : "0";
        // WasRead is "0" when only obligatory documents are wanted or the stored wasRead filter is
        // "1", and empty otherwise. For example, obligatoryOnly false with wasRead "0" sends
        // ObligatoryOnly "0" and WasRead "".
        String wasReadArg = (obligatoryOnly || documentFilterState.wasRead.equals("1")) ? "0" : "";
        this.args.putString("ObligatoryOnly", obligatoryOnlyArg);
        this.args.putString("WasRead", wasReadArg);
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        this.args.putString("DocumentType", this.documentFilters.documentType);
        this.args.putString("CategoryName", this.documentFilters.category);
        this.args.putString("StartDatePeriod", periodStart);
        this.args.putString("EndDatePeriod", periodEnd);
    }

    public final void handleActionResult(ActionScenario actionScenario) {
        // Acts only when the finished scenario targets the document type now shown and
        // ActionBuilder.canRemoveSign accepts it; any other result is ignored.
        if ((actionScenario.scenarioId.equals(this.documentFilters.documentType) && ActionBuilder.canRemoveSign(actionScenario)) != false) {
            // A scenario run over a multi-selection ends that selection before the list is fetched
            // again.
            if (actionScenario.selectionMode == SelectionMode.SELECTION) {
                this.listController.clearSelection();
            }
            reload();
        }
    }

    /**
     * Sets WasRead on the item at position and redraws that row. A position of -1 is ignored, and
     * so is any item that is not FreeDocFromBank.
     */
    public final void markDocumentRead(int position, boolean read) {
        if (position != -1) {
            BaseDocument baseDocument = (BaseDocument) super.adapter.getItem(position);
            if ("FreeDocFromBank".equals(baseDocument.getDocumentType())) {
                baseDocument.setFieldValue(read ? "1" : "0", "WasRead");
                super.adapter.notifyItemChanged(position);
                // Marking a document read may clear the last unread item, so the whole list is
                // rescanned. Marking it unread guarantees one exists, so the selector is told true
                // directly.
                if (read) {
                    updateUnreadState(super.adapter.getItems());
                } else {
                    this.listController.bindDocument(this.documentFilters, true);
                }
            }
        }
    }

    /**
     * Tells the selector whether any unread bank document is in list. Only a FreeDocFromBank
     * filter without obligatoryOnly and a non-empty list can yield true; otherwise false is sent
     * without scanning.
     */
    public final void updateUnreadState(List list) {
        boolean hasUnread = false;
        if ("FreeDocFromBank".equals(this.documentFilters.documentType) && !this.documentFilters.obligatoryOnly && list != null && !list.isEmpty()) {
            hasUnread = true;
        }
        if (hasUnread) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BaseDocument baseDocument = (BaseDocument) it.next();
                if ("FreeDocFromBank".equals(baseDocument.getDocumentType())) {
                    // Each bank document overwrites the flag, and the loop stops at the first
                    // unread one. If every bank document is read, the last one leaves the flag
                    // false; if the list holds none, it stays true from the check above.
                    hasUnread = true ^ ((FreeDocumentFromBank) baseDocument).isRead();
                    if (hasUnread) {
                        break;
                    }
                }
            }
        }
        this.listController.bindDocument(this.documentFilters, hasUnread);
    }

    @Override
    public final void onSelectionChanged() {
        super.adapter.notifyDataSetChanged();
    }

    @Override
    public final void refresh() {
        BankFreeDocSelector bankFreeDocSelector = this.listController;
        // Only while a selection is active does the selector rescan the loaded items before the
        // rows redraw.
        if (bankFreeDocSelector.selectionActive) {
            bankFreeDocSelector.scanDocuments(super.adapter.getItems());
        }
        super.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object result) {
        // Bundles without a type tag default to workerType and go to showData. Those tagged 75 are
        // handled here and never reach the list.
        if (bundle.getInt("WORKER_DATA_TYPE", super.workerType) == 75) {
            boolean needToRead = this.preferences.extras.getBoolean("NeedToReadMessagesFromBank");
            FormContext formContext = super.host;
            // With NeedToReadMessagesFromBank set, the app returns to the main menu section
            // instead of staying on this screen. A fragment with no activity does nothing.
            if (needToRead) {
                AppCompatActivity activity = (AppCompatActivity) ((Fragment) formContext).getActivity();
                if (activity != null) {
                    BottomMenu.openItem(activity, MenuSection2.MAIN);
                    return;
                }
                return;
            }
            // Otherwise other screens learn of the change through the UNREAD_DOCS_UPDATED_ACTION
            // local broadcast; the cast expects the host to be a FreeDocumentsFragment.
            FreeDocumentsFragment freeDocumentsFragment = (FreeDocumentsFragment) formContext;
            if (freeDocumentsFragment.getContext() != null) {
                LocalBroadcastManager.getInstance(freeDocumentsFragment.getContext()).sendBroadcast(new Intent("UNREAD_DOCS_UPDATED_ACTION"));
                return;
            }
            return;
        }
        showData(bundle, result);
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String error, String errorCode) {
        showError(error, errorCode);
        if (bundle.getInt("WORKER_DATA_TYPE", super.workerType) == 75) {
            // Calls the base reload directly, which reuses the current workerTag instead of
            // recomputing it from the filters.
            super.reload();
        }
    }

    @Override
    public final void reload() {
        DocumentFilterState documentFilterState = this.documentFilters;
        // The tag hashes the filter fields, so identical filters give the same tag and changing
        // any listed field normally gives a new one.
        this.workerTag = "com.valritix.mbcphone.threads.worker.FreeDocumentsListDataWorker." + Objects.hash(documentFilterState.filterId, documentFilterState.accountId, documentFilterState.documentType, documentFilterState.category, documentFilterState.status, documentFilterState.bankPeriodStart, documentFilterState.bankPeriodEnd, documentFilterState.searchText, documentFilterState.periodStart, documentFilterState.periodEnd, documentFilterState.sortOrder, documentFilterState.draftPeriodStart, documentFilterState.draftPeriodEnd, documentFilterState.wasRead);
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object result) {
        // The unread flag is computed until it is set, or when the list is empty, and is not
        // recomputed once set when a further page is appended. It runs before super.showData, so
        // getItemCount reflects the state before this batch.
        if (!this.listController.freeDocActive || super.adapter.getItemCount() == 0) {
            updateUnreadState((List) result);
        }
        super.showData(bundle, result);
        boolean hasItems = super.adapter.getItemCount() > 0;
        // In obligatory-only mode an empty list means nothing is left to read, so the flag is
        // cleared and the user is sent to the main section. The empty view is not touched on that
        // path.
        if (this.documentFilters.obligatoryOnly && !hasItems) {
            this.preferences.extras.putBoolean("NeedToReadMessagesFromBank", false);
            AppCompatActivity activity = (AppCompatActivity) ((Fragment) super.host).getActivity();
            if (activity != null) {
                BottomMenu.openItem(activity, MenuSection2.MAIN);
                return;
            }
            return;
        }
        View view = super.emptyView;
        if (view != null) {
            // Here emptiness uses the adapter's total count after the batch, not the batch alone.
            view.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        // Touch events on rows are routed to a ListItemActionHandler built with 11 and this
        // presenter.
        super.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(11, this)));
        View recyclerView = super.recyclerView;
        // Side padding is cleared and bottom padding is set to last_card_bottom_padding, while the
        // top keeps whatever padding the base view already had.
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, createView.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(super.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        // drawLastDivider adds a divider after the final card as well.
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
        // Only ON_START and ON_STOP act, so each start registers both receivers once and the
        // matching stop removes them. Because the fields are final, the unregister calls reach the
        // same instances.
        int ordinal = event.ordinal();
        FreeDocumentsReceiver closedReceiver = this.documentFormClosedReceiver;
        FreeDocumentsReceiver resultReceiver = this.actionResultReceiver;
        FormContext formContext = super.host;
        switch (ordinal) {
            case 1: // ON_START
                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance.registerReceiver(resultReceiver, new IntentFilter("ActionResult"));
                instance.registerReceiver(closedReceiver, new IntentFilter("DocumentFormClosed"));
                return;
            case 4: // ON_STOP
                LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(((Fragment) formContext).getActivity());
                instance2.unregisterReceiver(resultReceiver);
                instance2.unregisterReceiver(closedReceiver);
                return;
            default:
                return;
        }
    }
}
