/*
 * Pages through the current customer's documents sent to the bank, narrowed by a RevocableItem
 * filter. putPageArgs turns the filter into request arguments, reload keys the worker tag by the
 * filter's hash, and showData toggles the empty view after each result. createView swaps the base
 * decoration for a divider drawn only under document rows and routes row touches to
 * ListItemActionHandler.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.ThemeUtils;
import app.documents.holder.CorpCardViewHolder;
import app.documents.holder.DocumentViewHolder;
import app.documents.holder.IssueAdditionalAccountHolder;
import app.documents.holder.IssueInvestmentHolder;
import app.documents.holder.OneTimeServiceHolder;
import app.documents.holder.ServicePetitionHolder;
import app.finance.RevocableItem;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.DocumentsAdapter;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.DividerDecoration;
import app.forms.FormContext;
import app.dalrelix.RecyclerTouchListener;
import app.banking.AccountRegistry;

import java.util.ArrayList;
import java.util.List;

public final class MyDocsListFragment extends BaseSwipeListFragment {

  /**
   * This must be assigned before the first load, because putPageArgs and reload dereference it
   * with no null check.
   */
  public RevocableItem filter;

  public MyDocsListFragment(FormContext content2, AccountRegistry dest) {
    super(content2, dest);
    workerType = 33;
  }

  @Override
  public final void putPageArgs() {
    super.putPageArgs();
    // Only one document type is sent: the filter's reference.
    args.putStringArray("DocumentTypes", new String[]{
        filter.reference
    });
    // -1 means the filter selects a category instead of a status
    if (filter.code == -1) {
      args.putString("CategoryName", filter.status);
    } else {
      args.putInt("Status", filter.code);
    }
    args.putString("MY_DOCS_LIST_TYPE", "MyDocsToBank");
    // The period bounds come from getStatus and getTitle; this mapping is what the request
    // receives, whatever the getter names suggest.
    args.putString("StartDatePeriod", filter.getStatus());
    args.putString("EndDatePeriod", filter.getTitle());
    List<String> list = new ArrayList<>();
    // Collects each distinct account comment, sent as a branch id, for accounts on which
    // TaggedHolder reports a cancellation right. For example, allowed accounts with comments A, A
    // and B give ["A", "B"].
    for (Account account : (java.util.List<Account>) requestTarget.getAccountsOf(AccountUtils.getCurrentCustomerId())) {
      String str = account.comment;
      if (!list.contains(str)) {
        TaggedHolder holder = TaggedHolder.getInstance();
        if (holder.hasCancellationRight(account)) {
          list.add(str);
        }
      }
    }
    // When no account qualifies, the key is left out instead of being sent as an empty array.
    if (!list.isEmpty()) {
      args.putStringArray(
          "BRANCHES_IDS",
          list.toArray(new String[list.size()])
      );
    }
  }

  @Override
  public final void attachView(TextView view) {
    // The empty view starts hidden; showData decides its visibility once data arrives.
    emptyView = view;
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void reload() {
    workerTag = "com.valritix.mbcphone.threads.worker.MyDocsListDataWorker." + filter.computeHash();
    super.reload();
  }

  @Override
  public final void showData(Bundle args, Object data) {
    super.showData(args, data);
    if (emptyView != null) {
      // A null result counts as empty; any other result is assumed to be a List.
      boolean hasItems = data != null && ((List<?>) data).size() > 0;
      emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public final View createView() {
    View view = super.createView();
    int span = view.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding);
    recyclerView.setPadding(0, 0, 0, span);
    // Removes the decoration at index 0 before adding the document divider, so only the divider
    // built below is drawn.
    recyclerView.removeItemDecorationAt(0);
    int color = ThemeUtils.getColor(
        recyclerView.getContext(),
        StringIds.key_dividerColor,
        ColorIds.separator
    );
    DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
    builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
    builder.dividerRes = DrawableIds.divider;
    builder.tintColor = color;
    // Dividers are drawn only under rows bound by these holder classes. drawLastDivider keeps one
    // under the final row too.
    builder.viewTypes = new Class[]{
        CorpCardViewHolder.class,
        IssueInvestmentHolder.class,
        DocumentViewHolder.class,
        IssueAdditionalAccountHolder.class,
        ServicePetitionHolder.class,
        OneTimeServiceHolder.class
    };
    // Both insets use the page side margin, so the divider lines up with the page content on
    // either side.
    builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
    builder.drawLastDivider = true;
    DividerDecoration decoration = builder.build();
    recyclerView.addItemDecoration(decoration);
    RecyclerTouchListener touchListener = new RecyclerTouchListener(
        view.getContext(),
        new ListItemActionHandler(13, this)
    );
    recyclerView.addOnItemTouchListener(touchListener);
    return view;
  }

  @Override
  public final void createAdapter() {
    adapter = new DocumentsAdapter();
  }
}
