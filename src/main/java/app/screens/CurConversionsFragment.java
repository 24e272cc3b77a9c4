/*
 * Filter screen whose list comes from CurConversionsListPresenter and whose filter state is a
 * single ItemHolder. onCreate fills that holder with defaults and an optional CategoryName
 * argument. createFilterContent builds the presenter, empty view and action button, and
 * createFilterController binds DocumentFilterFields to the same holder. A picked item rewrites the
 * holder's layout field and rebuilds the controls, and collapsing the filter hands the holder to
 * the presenter.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.listeners.ClickHandler;
import app.banking.AccountRegistry;
import app.fields.DocumentFilterFields;
import app.fields.FilterGroup;
import app.finance.ItemHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.PagedListFragment;
import app.screens2.SelectionListener;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.CurConversionsListPresenter;
import app.dalrelix.Localization;

public class CurConversionsFragment extends BaseFilterFragment implements SelectionListener {
    public CurConversionsListPresenter presenter;
    public ItemHolder filterParams;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The holder must exist before onCreateView, where createFilterController hands it to
        // DocumentFilterFields.
        filterParams = new ItemHolder();
        filterParams.layout = "ALL";
        filterParams.kind = -1;
        filterParams.parent = PeriodType.PERIOD.toString();
        filterParams.payload = null;
        filterParams.extra = null;
        filterParams.tag = null;
        filterParams.cache = null;

        Bundle args = this.getArguments();
        // A CategoryName argument replaces the "ALL" default; with no such key, or no arguments at
        // all, layout stays "ALL".
        if (args != null && args.containsKey("CategoryName")) {
            filterParams.layout = args.getString("CategoryName");
        }
    }

    @Override
    public final void onItemPicked(String categoryName) {
        // Only the controls are rebuilt here; the presenter sees the new value when onCollapsed
        // passes the holder on.
        filterParams.layout = categoryName;
        filterController.rebuild();
    }

    @Override
    public final void onCollapsed() {
        // presenter is null until createFilterContent has run.
        if (presenter != null) {
            presenter.applyFilter(filterParams);
        }
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutIds.fragment_cur_conversions, container, false);
        // titleView is already assigned by the base onCreateView before it calls this method.
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.curConversionTitle));
        TextView actionButton = (TextView) view.findViewById(ViewIds.actionButton);
        TextView emptyView = (TextView) view.findViewById(android.R.id.empty);

        ViewGroup listContainer = (ViewGroup) view.findViewById(ViewIds.content);
        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        presenter = new CurConversionsListPresenter(this, accountRegistry, this);
        listContainer.addView(presenter.createView());
        presenter.emptyView = emptyView;

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        PagedListFragment listPresenter = presenter;
        if (actionButton != null) {
            actionButton.setText(Localization.getLocalizedString(listPresenter.context.getContext(), StringIds.exchangeCurrency));
            actionButton.setOnClickListener(new ClickHandler(22, listPresenter));
        }
        return view;
    }

    @Override
    public final FilterGroup createFilterController(Fragment fragment, ViewGroup root, ViewGroup controlsContainer) {
        // Found through rootView because the base class attaches the content view before calling
        // this, so the content's action button is already in the tree.
        View actionButton = rootView.findViewById(ViewIds.actionButton);
        return new DocumentFilterFields(this, root, controlsContainer, filterParams, new View[]{actionButton});
    }
}
