/*
 * Shows a server dictionary as a searchable, swipe-refreshable list and returns a picked entry to
 * a bound MultiListener. loadItems sets the worker type and tag from the dictionary type. It then
 * sends the search text through a DebouncedDispatcher, whose handleRequest appends the text to the
 * tag and reloads, or it reloads at once. A tap selects an item, a footer click opens
 * DictionaryItemFormActivity for that row, and a confirmed delete comes back through onActionDone
 * and removes the row in place.
 */
package app.screens2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.action.AccountUtils;
import app.dialogs.DialogHelper;
import app.fenberen.ConfirmActionHandler;
import app.resources2.DimenIds;
import app.ui.list.DictionaryAdapter;
import com.valritix.mbcphone.activities.DictionaryItemFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.view.Keyboard;
import content.MultiListener;
import contract.DocumentClickHandler;
import app.forms.FormContext;
import listeners.ItemClickListener;
import callbacks.TemplateRegistry;
import app.dalrelix.DebouncedDispatcher;
import app.dalrelix.Localization;
import app.dalrelix.RequestHandler;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;

import java.util.List;

public class ServerDictionaryListFragment extends DecoratedListPage implements DictionaryPresenter, ItemClickListener, DocumentClickHandler, TemplateRegistry, RequestHandler {

  /**
   * This starts empty, so the first load searches with an empty string; setCaption replaces it.
   */
  public String searchText = "";
  /**
   * This stays null until bind is called, and notifySelection does nothing while it is null.
   */
  public MultiListener listener;
  public DebouncedDispatcher searchTask;
  public final DictionaryItem dictionaryParams;

  public ServerDictionaryListFragment(FormContext content2, AccountRegistry destination, DictionaryItem dictionaryParams) {
    super(content2, destination);
    this.dictionaryParams = dictionaryParams;
    // Dividers, and with them the adapter's selection listener, are turned on only for a
    // dictionary of type 2 that has a footer.
    showDividers = dictionaryParams.hasFooter && DictionaryItem.getDictionaryType(dictionaryParams.name) == 2;
    args = new Bundle();
  }

  @Override
  public final void putPageArgs() {
    args.putInt("PageNumber", pageNumber);
    // Host arguments are copied after PageNumber, so a PageNumber among them overrides this one.
    // Search and DictionaryName are put last and always win.
    args.putAll(((androidx.fragment.app.Fragment) host).getArguments());
    args.putString("Search", searchText);
    args.putString("DictionaryName", dictionaryParams.name);
  }

  /**
   * Closes the message dialog; it runs before a message is shown, before a deletion is applied,
   * and before BankRuDetailFragment passes on its result.
   */
  public final void hideLoading() {
    androidx.fragment.app.Fragment frag = (androidx.fragment.app.Fragment) host;
    DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) frag.getActivity());
  }

  public void notifySelection(BaseDictionaryData dictionaryItem) {
    if (listener != null) {
      Bundle result = new Bundle();
      result.putAll(((androidx.fragment.app.Fragment) host).getArguments());
      // The item is sent in its ContentValues form, together with all of the host arguments.
      result.putParcelable("DictionaryItemData", dictionaryItem.toContentValues2());
      listener.onDictionaryResult(result);
    }
  }

  public final void loadItems() {
    DictionaryItem dictionaryItem = this.dictionaryParams;
    // Dictionary types other than 1 and 2 keep the previous workerType and workerTag.
    switch (DictionaryItem.getDictionaryType(dictionaryItem.name)) {
      case 1:
        workerTag = "com.valritix.mbcphone.threads.worker.DictionaryDataWorker." + AccountUtils.getCurrentCustomerId() + "." + dictionaryItem.name;
        workerType = 27;
        break;
      case 2:
        workerType = 116;
        // Here the tag ends with a dot before handleRequest appends the search text. For customer
        // 42, name Banks and search sb, the result is ...DictionaryPagingDataWorker.42.Banks.sb.
        workerTag = "com.valritix.mbcphone.threads.worker.DictionaryPagingDataWorker." + AccountUtils.getCurrentCustomerId() + "." + dictionaryItem.name + ".";
        break;
    }
    // Dictionaries with groups go through the debounced search. The dispatcher is created once and
    // reused, and the refresh spinner is turned on right away while the search waits.
    if (dictionaryItem.getGroups().size() > 0) {
      DebouncedDispatcher searchTask = this.searchTask;
      this.searchTask = searchTask == null ? new DebouncedDispatcher(this) : searchTask;
      swipeLayout.setRefreshing(true);
      this.searchTask.postValue(searchText);
    } else {
      reload();
    }
  }

  @Override
  public final void bind(MultiListener sink) {
    listener = sink;
  }

  @Override
  public final void showMessage(String message) {
    hideLoading();
    androidx.fragment.app.Fragment frag = (androidx.fragment.app.Fragment) host;
    DialogHelper.showToast(frag.getContext(), message);
  }

  @Override
  public final View draw() {
    View view = createView();
    DictionaryItem model = this.dictionaryParams;
    // Without a footer, the list gets the normal card bottom padding. With a footer, the root
    // padding is cleared and the last-card padding is used instead.
    if (!model.isFooterVisible() && !model.showFooter) {
      recyclerView.setPadding(0, 0, 0, MBSClient.instance.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
    } else {
      view.setPadding(0, 0, 0, 0);
      recyclerView.setPadding(0, 0, 0, MBSClient.instance.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
    }
    return view;
  }

  @Override
  public final void onDeleteItem(int code) {
    androidx.fragment.app.Fragment frag = (androidx.fragment.app.Fragment) host;
    androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) frag.getActivity();
    DictionaryItem model = this.dictionaryParams;
    String message = "";
    // Without a titleKey, the confirmation dialog shows an empty message.
    if (!TextUtils.isEmpty(model.titleKey)) {
      message = Localization.getLocalizedString(
          MBSClient.instance, MBSClient.instance
              .getResources()
              .getIdentifier(model.titleKey, "string", MBSClient.instance.getPackageName())
      );
    }
    ConfirmActionHandler cb = new ConfirmActionHandler(code, 2, this);
    DialogHelper.showInfoDialog(activity, message, null, cb);
  }

  @Override
  public final void onRefresh() {
    MBSClient.instance.sessionHolder
        .setCurrentDictionary(dictionaryParams.name);
    loadItems();
  }

  @Override
  public final void handleRequest(Object input) {
    String text = (String) input;
    args.putString("Search", text);
    // The text is appended to the tag set by loadItems. For types 1 and 2, loadItems rebuilds the
    // tag before each dispatch, so texts from earlier searches do not pile up.
    workerTag += text;
    reload();
  }

  @Override
  public final void setCaption(String caption) {
    searchText = caption;
  }

  @Override
  public final void refresh() {
    loadItems();
  }

  @Override
  public final void onDocumentClick(int position) {
    DictionaryAdapter adapter = (DictionaryAdapter) this.adapter;
    BaseDictionaryData object = (BaseDictionaryData) adapter.getItem(position);
    androidx.fragment.app.Fragment frag = (androidx.fragment.app.Fragment) host;
    Intent intent = new Intent(frag.getContext(), DictionaryItemFormActivity.class);
    intent.putExtras(frag.getArguments());
    intent.putExtra("DictionaryItemData", object);
    // Request code 55 lets the host fragment recognise the result of this edit form.
    frag.startActivityForResult(intent, 55);
  }

  @Override
  public final void onItemClick(int itemPosition) {
    // Hides the keyboard before the item is handed to the listener.
    Keyboard.hideSoftInput(swipeLayout);
    notifySelection((BaseDictionaryData) ((DictionaryAdapter) adapter).getItem(itemPosition));
  }

  @Override
  public final void onItemDeleted(Bundle result) {
    MBSClient.instance.sessionHolder.setCurrentDictionary(dictionaryParams.name);
    hideLoading();
    BaseDictionaryData item = result.getParcelable("DictionaryItemData");
    DictionaryAdapter listAdapter = (DictionaryAdapter) adapter;
    // The deleted item is also taken out of the selection so it does not stay selected.
    List<BaseDictionaryData> selection = listAdapter.selectedItems;
    if (selection != null) {
      selection.remove(item);
    }
    // The lookup uses equals on the item read from the result. If it is not found, indexOf gives
    // -1 and the list stays as it is.
    int index = listAdapter.items.indexOf(item);
    if (index >= 0) {
      listAdapter.items.remove(index);
      // The rows below move up and are bound again, so their ITEM_INDEX tags hold their new positions.
      listAdapter.notifyItemRemoved(index);
      // For example, deleting index 3 from 10 rows leaves 9, so the rows from index 3 on, 9 - 3 =
      // 6 of them, are bound again.
      listAdapter.notifyItemRangeChanged(index, listAdapter.items.size() - index);
    }
  }

  /** The delete's outcome, as the dispatcher reports it to the view's tagged object (ConfirmActionHandler). */
  @Override
  public final void onActionDone(Bundle result) {
    onItemDeleted(result);
  }

  @Override
  public final void onActionFailed(String message) {
    showMessage(message);
  }

  @Override
  public final void showData(Bundle args, Object data) {
    super.showData(args, data);
    if (emptyView != null) {
      boolean hasItems = data != null && ((List<?>) data).size() > 0;
      emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public final void createAdapter() {
    DictionaryAdapter adapter2 = new DictionaryAdapter(this.dictionaryParams);
    adapter = adapter2;
    adapter2.itemClickHandler = this;
    // The selection listener is attached only when showDividers is on, and the footer handler only
    // when the dictionary has a footer.
    if (showDividers) {
      adapter2.selectionListener = this;
    }
    if (dictionaryParams.hasFooter) {
      adapter2.footerClickHandler = this;
    }
  }

  @Override
  public final void scheduleRefresh() {
    // The refresh work runs later on swipeLayout's message queue, not inside this call.
    swipeLayout.post(new androidx.activity.b_2(19, this));
  }

  @Override
  public final int getPosition(android.os.Parcelable item) {
    java.util.List items = adapter.getItems();
    // Returns -1 when the adapter has no list yet or the item is not in it.
    return items == null ? -1 : items.indexOf(item);
  }
}
