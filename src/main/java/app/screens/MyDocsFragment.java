/*
 * Document list for the "MyDocsToBank" document types, with a filter panel and an optional
 * incoming/outgoing toggle. onCreate builds the filter object from those types and the current
 * customer id. createFilterContent inflates the layout, shows the toggle only when the session
 * allows it, creates the presenter and wires the create button. createFilterController binds
 * DictionaryFilterFields to the same filter and passes in the create button. A collapse passes the
 * filter to the presenter through updateCards, and permission and activity results go to the
 * presenter's photo payment handler.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.support.v4.media.session.p_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.banking.MenuSection;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.fields.DictionaryFilterFields;
import app.fields.FilterGroup;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.SelectionListener;
import app.transitions.DefaultTransition;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.forms.PhotoPaymentActionsHandler;
import com.valritix.mbcphone.widget.presenter.MyDocsListPresenter;

public class MyDocsFragment
        extends
            BaseFilterFragment
        implements
            SelectionListener {

  public static final int REQUEST_CODE = 0;

  public d_2 filter;
  public MyDocsListPresenter presenter;

  @Override
  public final void onCreate(
          Bundle savedInstanseState) {
    super.onCreate(savedInstanseState);
    // Checks getActivity() for null before the initialized check. When the host is initialized,
    // filter stays null.
    if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return;
    }
    // The same "MyDocsToBank" key that selects the document types is also stored in field j below.
    String[] documentTypes = DocumentUtils2.getDocTypesFor("MyDocsToBank");
    d_2 documentFilter = new d_2(documentTypes);
    documentFilter.b = AccountUtils.getCurrentCustomerId();
    documentFilter.d = null;
    documentFilter.e = PeriodType.PERIOD.toString();
    documentFilter.f = null;
    documentFilter.g = null;
    documentFilter.h = "ALL";
    documentFilter.j = "MyDocsToBank";
    filter = documentFilter;
  }

  @Override
  public final void onPrepare(DefaultTransition decorations) {
    // Excludes the list and its children from the transition. Skipped until the presenter has
    // built its RecyclerView.
    if (presenter != null && presenter.recyclerView != null) {
      decorations.excludeTarget(presenter.recyclerView, true);
      decorations.excludeChildren(presenter.recyclerView, true);
    }
  }

  @Override
  public final View createFilterContent(
          LayoutInflater inflater,
          ViewGroup parent) {
    TaggedHolder taggedHolder = TaggedHolder.getInstance();
    String customerId = AccountUtils.getCurrentCustomerId();
    boolean showToggle = taggedHolder.hasAdvancedRight(customerId) &&
            ((p_2) taggedHolder.payload)
                    .I(customerId,
                            MenuSection.OFFER);

    View root = inflater.inflate(LayoutIds.fragment_my_docs,
            parent,
            false);

    titleView.setText(Localization.getLocalizedString(getContext(),
            StringIds.myDocuments));

    View toggleView = root.findViewById(ViewIds.toggle_layout_container);
    if (showToggle) {
      RadioGroup toggle = (RadioGroup) toggleView.findViewById(ViewIds.btn_container);
      // Buttons defined in the layout are removed, so the group holds only the two built in code
      // with ids btn_one and btn_two.
      toggle.removeAllViews();

      RadioButton ingoing = new RadioButton(getContext());
      int fromBankTab = ViewIds.btn_one;
      ingoing.setId(fromBankTab);
      ingoing.setAllCaps(true);
      RadioButton outgoing = new RadioButton(getContext());
      int toBankTab = ViewIds.btn_two;
      outgoing.setId(toBankTab);
      outgoing.setAllCaps(true);

      ingoing.setText(Localization.getLocalizedString(getContext(),
              StringIds.incomingLabel));
      outgoing.setText(Localization.getLocalizedString(getContext(),
              StringIds.outgoingLabel));

      toggle.addView(ingoing);
      toggle.addView(outgoing);
      // btn_two is checked before the listener is attached, so this initial choice does not fire
      // the listener.
      toggle.check(ViewIds.btn_two);
      toggle.setOnCheckedChangeListener(new CheckedChangeListener(5, this));
      toggleView.setVisibility(View.VISIBLE);
    } else {
      // GONE also frees the toggle's space in the layout.
      toggleView.setVisibility(View.GONE);
    }

    TextView actionButton = (TextView) root.findViewById(ViewIds.actionButton);

    TextView emptyView = (TextView) root.findViewById(android.R.id.empty);
    ViewGroup contentLayout = (ViewGroup) root.findViewById(ViewIds.content);
    AccountRegistry accountStore = (AccountRegistry) MBSClient.instance.notificationController.accounts;
    presenter = new MyDocsListPresenter(this, accountStore, this);
    contentLayout.addView(presenter.createView());
    // The presenter keeps the button reference, which is null if the layout has no
    // ViewIds.actionButton.
    presenter.actionButton = actionButton;
    if (actionButton != null) {
      actionButton.setText(Localization.getLocalizedString(presenter.context.getContext(),
              StringIds.create));
      // The button is enabled only when presenter.tabs has entries, and only then gets a click
      // handler. With zero tabs it stays disabled and has no listener.
      actionButton.setEnabled(presenter.tabs.size() > 0);
      if (actionButton.isEnabled()) {
        actionButton.setOnClickListener(new ClickHandler(24, presenter));
      }
    }
    presenter.emptyView = emptyView;
    if (emptyView != null) {
      // Starts hidden; the presenter keeps the reference assigned just above.
      emptyView.setVisibility(View.GONE);
    }

    return root;
  }

  @Override
  public final FilterGroup createFilterController(Fragment context,
                                                  ViewGroup parent,
                                                  ViewGroup items) {
    // rootView must already hold the inflated layout when this runs, or this lookup throws a
    // NullPointerException. The button is passed to the fields in a one-element array.
    View createButton = rootView.findViewById(ViewIds.actionButton);
    return new DictionaryFilterFields(this,
            parent,
            items,
            filter,
            new View[]{
                    createButton
            });
  }

  @Override
  public final void onCollapsed() {
    if (presenter != null) {
      // Unlike the other list screens, this passes the filter through updateCards instead of
      // assigning it and calling reload.
      presenter.updateCards(filter);
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode,
                                               String[] permissions,
                                               int[] grantResults) {
    PhotoPaymentActionsHandler photoHandler = presenter.photoPaymentHandler;
    // Permission results are passed on only when the presenter has a photo payment handler.
    if (photoHandler != null) {
      photoHandler.handleOnRequestPermissionsResult(requestCode, grantResults);
    }
  }

  @Override
  public final void onActivityResult(int requestCode,
                                     int resultCode,
                                     Intent data) {
    // isHandled stays false when there is no presenter or handler, or when the handler does not
    // accept the result. In that case the superclass gets the result.
    boolean isHandled = false;
    if (presenter != null) {
      PhotoPaymentActionsHandler photoHandler = presenter.photoPaymentHandler;
      isHandled = photoHandler != null
              && photoHandler.handleOnActivityResult(requestCode, resultCode, data);
    }
    if (!isHandled) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onItemPicked(String itemKey) {
    // The picked key replaces h, copied into the filter's fields (which refresh reads the filter back
    // from), and the filter is reapplied through the filter controller.
    filter.h = itemKey;
    filterController.collapse();
    filterController.refresh(true);
  }
}
