/*
 * List of SBP QR codes with a filter panel and a two-button toggle. onCreate takes the account
 * registry and creates a reset AppSession that serves as the filter model. createFilterContent
 * builds the toggle with the dynamic QR button checked, creates the presenter and wires the create
 * button. The same session object goes to PaymentFormFields and to the presenter, which reloads
 * after the activity is created and on each collapse. The toggle is hidden whenever the filter
 * controller reports collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.AppSession;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.fields.FilterGroup;
import app.fields.PaymentFormFields;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.transitions.DefaultTransition;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.SbpQRCodesListPresenter;

public class SbpQrCodesFragment
        extends
            BaseFilterFragment {

  public static final int REQUEST_CODE = 0;

  public AccountRegistry paymentService;
  public AppSession qrModel;

  public SbpQRCodesListPresenter presenter;

  @Override
  public final void onCreate(
          Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // For an initialized host, paymentService and qrModel stay null.
    if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return;
    }
    paymentService = (AccountRegistry) MBSClient.instance.notificationController.accounts;
    qrModel = new AppSession();
    // resetState runs right after construction, before the model is shared with the fields and the
    // presenter.
    qrModel.resetState();
  }

  @Override
  public final void onPrepare(DefaultTransition decorations) {
    // Excludes the list and its items from the transition once the presenter has built its
    // RecyclerView.
    if (presenter != null && presenter.recyclerView != null) {
      decorations.excludeTarget(presenter.recyclerView, true);
      decorations.excludeChildren(presenter.recyclerView, true);
    }
  }

  @Override
  public final View createFilterContent(
          LayoutInflater inflater,
          ViewGroup parent) {
    View root = inflater.inflate(LayoutIds.fragment_sbp_qr_codes,
            parent,
            false);

    titleView.setText(Localization.getLocalizedString(getContext(),
            StringIds.qr));

    View toggleLayout = root.findViewById(ViewIds.toggle_layout_container);
    RadioGroup toggleContainer = (RadioGroup) toggleLayout.findViewById(ViewIds.btn_container);
    // Buttons defined in the layout are removed, so the group holds only the two built below.
    toggleContainer.removeAllViews();

    RadioButton btnOne = new RadioButton(getContext());
    int oneTime = ViewIds.btn_one;
    btnOne.setId(oneTime);
    btnOne.setAllCaps(true);
    btnOne.setText(Localization.getLocalizedString(toggleContainer.getContext(),
            StringIds.dynamicQrLabel));
    toggleContainer.addView(btnOne);

    RadioButton btnTwo = new RadioButton(getContext());
    int regular = ViewIds.btn_two;
    btnTwo.setId(regular);
    btnTwo.setAllCaps(true);
    btnTwo.setText(Localization.getLocalizedString(toggleContainer.getContext(),
            StringIds.staticQrLabel));
    toggleContainer.addView(btnTwo);

    // Dividers are drawn only between the two buttons.
    toggleContainer.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
    // btn_one is checked before the listener is attached, so this initial choice does not fire the
    // listener.
    toggleContainer.check(ViewIds.btn_one);

    toggleContainer.setOnCheckedChangeListener(new CheckedChangeListener(11, this));

    TextView actionButton = (TextView) root.findViewById(ViewIds.actionButton);

    TextView emptyView = (TextView) root.findViewById(android.R.id.empty);
    // paymentService is null here if onCreate returned early for an initialized host.
    presenter = new SbpQRCodesListPresenter(this, paymentService);
    presenter.attachView(emptyView);
    // The create button is optional in the layout. When it exists, it gets a localized label and a
    // click handler built with the presenter.
    if (actionButton != null) {
      actionButton.setText(Localization.getLocalizedString(actionButton.getContext(),
              StringIds.createQr));
      actionButton.setOnClickListener(new ClickHandler(26, presenter));
    }
    // The presenter's view goes into ViewIds.documents rather than ViewIds.content, so the layout
    // must provide that id.
    ViewGroup contentLayout = (ViewGroup) root.findViewById(ViewIds.documents);
    contentLayout.addView(presenter.createView());

    return root;
  }

  @Override
  public final FilterGroup createFilterController(Fragment context,
                                                  ViewGroup parent,
                                                  ViewGroup items) {
    // Receives the same qrModel that becomes the presenter's filter.
    return new PaymentFormFields(this, parent, items, qrModel);
  }

  @Override
  public final void applyFilterMode(boolean isFilterMode) {
    super.applyFilterMode(isFilterMode);
    // Runs after the superclass has applied the mode. When filterController.collapsed is true the
    // toggle becomes INVISIBLE and keeps its space; otherwise it is VISIBLE.
    rootView
            .findViewById(ViewIds.toggle_layout_container)
            .setVisibility(filterController.collapsed ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    // presenter exists only when createFilterContent ran.
    super.onActivityCreated(savedInstanceState);
    if (presenter == null) {
      return;
    }
    presenter.filter = qrModel;
    presenter.reload();
  }

  @Override
  public final void onCollapsed() {
    if (presenter != null) {
      // Each collapse assigns qrModel again and reloads, the same steps as onActivityCreated.
      presenter.filter = qrModel;
      presenter.reload();
    }
  }
}
