/*
 * Runs a free-text search and shows its mixed results, which can be documents, templates,
 * statements, goods, contractor groups and per-type summary rows. Query text goes to a lazily
 * created DebouncedDispatcher that has this presenter as its handler. handleRequest then either
 * clears the list for queries shorter than three characters or sets the "Search" argument and
 * worker tag and reloads. Clicks are routed by item type to detail screens, forms or dialogs.
 * Request results are split by ActionID: a template-creation result only hides progress and reruns
 * the search, and anything else is shown as search data. Two broadcast receivers are registered on
 * ON_START and removed on ON_STOP.
 */
package com.valritix.mbcphone.widget.presenter;

import app.auth.listeners.MenuSection;

import app.actionflow.ActionFormManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.u0_2;

import app.dialogs.actions.StatementDocumentPresenter;
import app.ui.list.SearchDocumentsAdapter;
import app.banking.AccountRegistry;
import app.banking.NamedFlag;
import app.broadcast.LocalBroadcastManager;
import listeners.ItemClickListener;
import callbacks.TemplateRegistry;
import account.details.GoodsItemFragment;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dalrelix.DebouncedDispatcher;
import app.dalrelix.RequestHandler;
import app.screens.BaseFragment;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.ContractorLinkManager;
import app.screens2.SearchReceiver;
import app.screens2.TemplateActions;
import app.action.AccountUtils;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.structures.Template;
import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.Keyboard;

import java.util.List;

public class SearchPresenter extends BaseSwipeListFragment implements ItemClickListener, RequestHandler, LifecycleEventObserver, TemplateRegistry {

    /**
     * An empty query is posted as-is and handleRequest treats it as "clear the results".
     */
    public String searchQuery = "";
    /**
     * Registered for "ActionResult" broadcasts between ON_START and ON_STOP.
     */
    public final SearchReceiver actionResultReceiver = new SearchReceiver(this, 0);
    /**
     * Registered for "DocumentFormClosed" broadcasts between ON_START and ON_STOP.
     */
    public final SearchReceiver documentClosedReceiver = new SearchReceiver(this, 1);
    public final TemplateActions templateListener;
    public final TemplateActions goodsListener;
    public final ContractorLinkManager contractorListener;
    public ActivityResultLauncher formLauncher;
    public DebouncedDispatcher searchLoader;

    public SearchPresenter(BaseFragment fragment, AccountRegistry registry) {
        super(fragment, registry);
        workerType = 131;
        // Templates and goods get separate TemplateActions instances: the first is passed when a
        // template is opened, the second to the goods dialog.
        templateListener = new TemplateActions(fragment, registry, this);
        goodsListener = new TemplateActions(fragment, registry, this);
        contractorListener = new ContractorLinkManager(fragment, registry, this);
        // putPageArgs and handleRequest both write into this bundle, so it is created here before
        // either can run.
        args = new Bundle();
        ActionFormManager resultContract = MBSClient.instance.analyticsManager;
        // Used to open free document forms from onItemClick so their result returns through the
        // contract.
        formLauncher = ((Fragment) host).registerForActivityResult(resultContract.resultContract, resultContract);
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void putPageArgs() {
        // Subclasses call this first and then add their own keys.
        args.putInt("PageNumber", pageNumber);
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    }

    public final void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) ((Fragment) host).getActivity());
    }

    public final void loadSearch() {
        // Created on first use and then reused, so every query posts to the same dispatcher.
        searchLoader = searchLoader != null ? searchLoader : new DebouncedDispatcher(this);
        // The refresh spinner shows as soon as the query is posted, before any request starts.
        swipeLayout.setRefreshing(true);
        searchLoader.postValue(searchQuery);
    }

    @Override
    public final void onActionFailed(String text) {
        hideProgress();
        if (((Fragment) host).getActivity() != null) {
            DialogHelper.showToast(((Fragment) host).getActivity(), text);
        }
    }

    @Override
    public void onRefresh() {
        loadSearch();
    }

    @Override
    public final void handleRequest(Object data) {
        String pattern = (String) data;
        // searches start from three characters
        if (TextUtils.isEmpty(pattern) || pattern.length() < 3) {
            // For example, "ab" clears the adapter and passes null to showData, which then finds
            // no incoming rows and an item count of 0 and shows the empty view.
            adapter.clear();
            showData(new Bundle(), null);
            return;
        }
        // The tag includes the customer id and the pattern, so each distinct query is tracked as
        // its own request.
        args.putString("Search", pattern);
        workerTag = "com.valritix.mbcphone.threads.worker.SearchDataWorker" + ".." + AccountUtils.getCurrentCustomerId()
                + "." + pattern;
        reload();
    }

    @Override
    public final void onItemClick(int position) {
        // Items of any type not handled below are ignored.
        Object item = adapter.getItem(position);
        if (item instanceof NamedFlag) {
            AppCompatActivity activity = (AppCompatActivity) ((Fragment) host).getActivity();
            Intent intent = new Intent(activity, ContainerActivity.class);
            // The extras carry the query and the row's label under the key SearchDetailsPresenter
            // reads as its data type.
            intent.putExtra("TARGET_FRAGMENT", MenuSection.SEARCH_DETAILS);
            intent.putExtra("Search", searchQuery);
            intent.putExtra("SEARCH_DATA_TYPE", ((NamedFlag) item).label);
            activity.startActivity(intent);
        } else if (item instanceof BaseDocument) {
            BaseDocument document = (BaseDocument) item;
            AppCompatActivity parent = (AppCompatActivity) ((Fragment) host).getActivity();
            Keyboard.clearFocusAndHideKeyboard(parent);
            String type = document.getDocumentType();
            Bundle result = new Bundle();
            result.putString("BankRecordID", document.bankRecordId);
            result.putString("ActionID", "VIEW");
            switch (type) {
                // Both free-document types open through formLauncher; every other type uses the
                // generic opener with DocumentType set.
                case "FreeDocFromBank":
                case "FreeDocToBank":
                    result.putString("FreeDocType", type);
                    Intent intent = new Intent(parent, FreeDocumentFormActivity.class);
                    intent.putExtras(result);
                    formLauncher.launch(intent);
                    break;
                default:
                    result.putString("DocumentType", type);
                    u0_2.M(parent, result, type);
                    break;
            }
        } else if (item instanceof Template) {
            Template item2 = (Template) item;
            AppCompatActivity activity3 = (AppCompatActivity) ((Fragment) host).getActivity();
            Keyboard.clearFocusAndHideKeyboard(activity3);
            u0_2.P(activity3, item2, templateListener);
        } else if (item instanceof StatementDoc) {
            StatementDoc document = (StatementDoc) item;
            AppCompatActivity activity4 = (AppCompatActivity) ((Fragment) host).getActivity();
            Keyboard.clearFocusAndHideKeyboard(activity4);
            String clientId = AccountUtils.getCurrentCustomerId();
            BaseStructure account = requestTarget.findAccountInGroup(document.accountNumber, clientId);
            // If no account matches the statement's account number for the current customer, the
            // click does nothing.
            if (account != null) {
                u0_2.O(activity4, document, account.recordId, new StatementDocumentPresenter((BaseFragment) host, 1));
            }
        } else if (item instanceof Goods) {
            Goods item3 = (Goods) item;
            AppCompatActivity activity5 = (AppCompatActivity) ((Fragment) host).getActivity();
            Bundle arguments = new Bundle(1);
            arguments.putParcelable("DictionaryItemData", item3);
            String tag = GoodsItemFragment.GOODS_ITEM_TAG;
            // Any dialog already shown under this tag is removed first, so goods dialogs do not
            // stack.
            DialogHelper.removeDialog(activity5, tag);
            GoodsItemFragment goodsItemDialog = new GoodsItemFragment();
            goodsItemDialog.presenter = goodsListener;
            goodsItemDialog.setArguments(arguments);
            goodsItemDialog.show(activity5.getSupportFragmentManager(), tag);
        } else if (item instanceof ContractorsGroup) {
            ContractorsGroup item4 = (ContractorsGroup) item;
            u0_2.L((AppCompatActivity) ((Fragment) host).getActivity(), item4, contractorListener);
        }
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object data) {
        // A CREATE_TEMPLATE result only closes the progress dialog and reruns the search; every
        // other result is treated as search data.
        if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID"))) {
            hideProgress();
            scheduleRefresh();
        } else {
            showData(bundle, data);
        }
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String cause, String caption) {
        if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID"))) {
            // Template-creation failures show a toast, while search failures go to the list's
            // error display.
            hideProgress();
            DialogHelper.showToast(((Fragment) host).getActivity(), cause);
        } else {
            showError(cause, caption);
        }
    }

    @Override
    public final void onActionDone(Bundle bundle) {
        // A finished action re-runs the current search, so the list reflects the change.
        hideProgress();
        scheduleRefresh();
    }

    @Override
    public final int getPosition(Parcelable item) {
        List<Parcelable> items = ((SearchDocumentsAdapter) adapter).getItems();
        // A missing list returns -1, the same result as an item that is not found.
        if (items == null) {
            return -1;
        }
        return items.indexOf(item);
    }

    @Override
    public final void showData(Bundle bundle, Object object) {
        super.showData(bundle, object);
        // The empty view is hidden when the incoming page has rows or the adapter already has
        // rows; for example, an empty later page after 20 loaded rows keeps it hidden.
        boolean state = (object != null && ((List) object).size() > 0) || recyclerView.getAdapter().getItemCount() > 0;
        if (emptyView != null) {
            emptyView.setVisibility(state ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View result = super.createView();
        // Removes the padding the base layout puts on the swipe layout.
        swipeLayout.setPadding(0, 0, 0, 0);
        recyclerView.invalidateItemDecorations();
        int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Dividers cover every row type the adapter declares.
        builder.viewTypes = SearchDocumentsAdapter.viewHolderClasses;
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        return result;
    }

    @Override
    public final void createAdapter() {
        SearchDocumentsAdapter documentsAdapter = new SearchDocumentsAdapter();
        adapter = documentsAdapter;
        // Row clicks come back to onItemClick.
        documentsAdapter.listener = this;
    }

    @Override
    public void scheduleRefresh() {
        // Deferred to the swipe layout's queue and routed through the debounced loader;
        // SearchDetailsPresenter overrides this to call reload directly.
        swipeLayout.post(this::loadSearch);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                // Registration in ON_START is balanced by the ON_STOP removal below, so the
                // receivers never stay registered across a stop.
                LocalBroadcastManager.getInstance((AppCompatActivity) ((Fragment) host).getActivity())
                        .registerReceiver(actionResultReceiver, new IntentFilter("ActionResult"));
                LocalBroadcastManager.getInstance((AppCompatActivity) ((Fragment) host).getActivity())
                        .registerReceiver(documentClosedReceiver, new IntentFilter("DocumentFormClosed"));
                break;
            case ON_STOP:
                LocalBroadcastManager.getInstance((AppCompatActivity) ((Fragment) host).getActivity()).unregisterReceiver(actionResultReceiver);
                LocalBroadcastManager.getInstance((AppCompatActivity) ((Fragment) host).getActivity()).unregisterReceiver(documentClosedReceiver);
                break;
        }
    }

}
