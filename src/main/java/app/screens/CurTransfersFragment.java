/*
 * List of transfers with a collapsible filter panel, built on the BaseFilterFragment hooks.
 * onCreate fills a CurTransfersFilter with defaults, and the AccountID and CategoryName arguments
 * override two of them. createFilterContent inflates the list and creates the presenter, and
 * createFilterController binds DocumentFilterFields to the same filter object. The presenter
 * receives the filter and reloads after the activity is created, and again each time the panel
 * collapses.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.CurTransfersFilter;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.fields.DocumentFilterFields;
import app.fields.FilterGroup;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.CurTransfersListPresenter;

public class CurTransfersFragment
        extends
            BaseFilterFragment {

  public CurTransfersFilter filter;
  public CurTransfersListPresenter presenter;

  @Override
  public final void onCreate(
          Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    filter = new CurTransfersFilter();
    filter.a = 0;
    filter.c = null;
    filter.d = "ALL";
    filter.b = -1;
    filter.e = PeriodType.PERIOD.toString();
    filter.f = null;
    filter.g = null;
    filter.h = null;
    filter.i = null;
    // Arguments are optional, and only the keys present replace defaults. For example, without
    // AccountID, a stays 0, and without CategoryName, d stays "ALL".
    if (getArguments() != null) {
      if (getArguments().containsKey("AccountID")) {
        filter.a = getArguments().getInt("AccountID");
      }
      if (getArguments().containsKey("CategoryName")) {
        filter.d = getArguments().getString("CategoryName");
      }
    }
  }

  @Override
  public final View createFilterContent(LayoutInflater inflater,
                                        ViewGroup parent) {
    View root = inflater.inflate(LayoutIds.fragment_cur_transfers, parent, false);

    // titleView is inherited from BaseFilterFragment and must exist by the time this hook runs.
    titleView.setText(Localization.getLocalizedString(getContext(),
            StringIds.transfers));

    AccountRegistry accountStore = (AccountRegistry) MBSClient.instance.notificationController.accounts;
    // The layout must provide android.R.id.empty and ViewIds.content; the presenter's view is
    // added into the latter.
    TextView emptyView = (TextView) root.findViewById(android.R.id.empty);
    presenter = new CurTransfersListPresenter(this, accountStore);
    presenter.emptyView = emptyView;
    ((ViewGroup) root.findViewById(ViewIds.content)).addView(presenter.createView());

    return root;
  }

  @Override
  public final FilterGroup createFilterController(Fragment context,
                                                  ViewGroup parent,
                                                  ViewGroup items) {
    // Receives the same filter instance that the presenter is given, so the fields and the list
    // work on one object.
    return new DocumentFilterFields(context, parent, items, filter);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // presenter is null if createFilterContent did not run.
    if (presenter == null) {
      return;
    }
    presenter.filter = filter;
    presenter.reload();
  }

  @Override
  public final void onCollapsed() {
    if (presenter != null) {
      presenter.filter = filter;
      presenter.reload();
    }
  }
}
