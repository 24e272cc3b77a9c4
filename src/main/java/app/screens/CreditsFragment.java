/*
 * Credits screen that shows one of two lists in the same container: presenters[0], a
 * CreditProductsListPresenter, while calculation.active is true, and presenters[1], a
 * CreditOffersFragment, otherwise. The StatementFilter calculation is shared with the filter
 * panel, and in offers mode it is set as the offers list's filter before each reload.
 * showActivePresenter swaps the list and updates the menu item. applyCalculation reloads the
 * active list on resume and when the filter panel collapses.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.fields.CreditFilterFragment;
import app.fields.FilterGroup;
import app.finance.StatementFilter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.CreditOffersFragment;
import hosts.BaseDocumentHandler;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.CreditProductsListPresenter;
import content.MultiListener;
import app.dalrelix.Localization;

public class CreditsFragment extends BaseFilterFragment implements BaseDocumentHandler {
	public StatementFilter calculation;
	public AccountRegistry customerData;

	public TextView emptyView;
	public BaseSwipeListFragment[] presenters;
	public BaseSwipeListFragment activePresenter;

	public ViewGroup container;

	/**
	 * The main action is shown and enabled only in offers mode with a statement present; for
	 * example, active false with a non-null statement makes it visible.
	 */
	public final void updateMenuItems() {
		if (mainActionItem != null) {
			boolean show = !calculation.active && calculation.statement != null;
			mainActionItem.setEnabled(show);
			mainActionItem.setVisible(show);
		}
	}

	/**
	 * Needs presenters, emptyView and container from createFilterContent; each call clears the
	 * container and adds the view returned by the chosen presenter's createView.
	 */
	public final void showActivePresenter() {
		updateMenuItems();

		if (calculation.active) {
			activePresenter = presenters[0];
		} else {
			activePresenter = presenters[1];
		}
		activePresenter.attachView(emptyView);
		container.removeAllViews();
		container.addView(activePresenter.createView());
	}

	@Override
	public final void onResume() {
		super.onResume();
		applyCalculation();
	}

	/**
	 * The cast to CreditOffersFragment holds only while activePresenter still matches
	 * calculation.active, so any change to active must be followed by showActivePresenter before
	 * this runs.
	 */
	public final void applyCalculation() {
		if (calculation.active) {
			activePresenter.scheduleRefresh();
		} else {
			CreditOffersFragment fragment = (CreditOffersFragment) this.activePresenter;
			fragment.filter = calculation;
			fragment.reload();
			if (fragment.emptyView != null) {
				fragment.emptyView.setText(null);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customerData = (AccountRegistry) MBSClient.instance.notificationController.customerData;
		calculation = new StatementFilter();
		// Resets the filter and then starts in products mode, which both the first presenter
		// choice and the initial radio check read.
		calculation.reset();
		calculation.active = true;

		// Results sent to the parent fragment manager under calc_action_request_key go to a
		// MultiListener bound to this screen.
		getParentFragmentManager().setFragmentResultListener("calc_action_request_key", this, new MultiListener(8, this));
	}

	@Override
	public final void onCollapsed() {
		// activePresenter is null until createFilterContent has run.
		if (activePresenter != null) {
			applyCalculation();
		}
	}

	@Override
	public final void refreshIcons() {
		super.refreshIcons();
		// Reapplies the offers-mode rule to the menu item after the base class refreshes its
		// icons.
		updateMenuItems();
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment callback, ViewGroup headerContainer,
			ViewGroup bodyContainer) {
		return new CreditFilterFragment(callback, headerContainer, bodyContainer, calculation);
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(LayoutIds.fragment_credits, container, false);
		titleView.setText(Localization.getLocalizedString(getContext(), StringIds.credits));

		this.container = rootView.findViewById(ViewIds.credits);
		this.emptyView = rootView.findViewById(android.R.id.empty);

		// Both presenters are built once and kept, so switching modes reuses them; their order
		// must match the indexes that showActivePresenter picks.
		this.presenters = new BaseSwipeListFragment[] { new CreditProductsListPresenter(this, customerData),
				new CreditOffersFragment(this, customerData, this) };
		showActivePresenter();

		View mode = rootView.findViewById(ViewIds.toggle_list_type_container);
		RadioGroup buttonContainer = mode.findViewById(ViewIds.btn_container);
		buttonContainer.removeAllViews();

		RadioButton productsButton = new RadioButton(getContext());
		productsButton.setId(ViewIds.btn_one);
		productsButton.setAllCaps(true);

		RadioButton offersButton = new RadioButton(getContext());
		offersButton.setId(ViewIds.btn_two);
		offersButton.setAllCaps(true);

		productsButton.setText(Localization.getLocalizedString(getContext(), StringIds.myProducts));
		offersButton.setText(Localization.getLocalizedString(getContext(), StringIds.bankOffers));

		buttonContainer.addView(productsButton);
		buttonContainer.addView(offersButton);
		// The initial check follows calculation.active and is made before the listener is set, so
		// it does not fire the listener.
		buttonContainer.check(calculation.active ? ViewIds.btn_one : ViewIds.btn_two);
		buttonContainer.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

		return rootView;
	}

	@Override
	public final void applyFilterState() {
		super.applyFilterState();
		// While the panel is collapsed, the title is set to the selection-by-parameters text after
		// the base state is applied.
		if (filterController.collapsed) {
			titleView.setText(Localization.getLocalizedString(getContext(), StringIds.selectionByParameters));
		}
	}

	@Override
	public final void applyFilterMode(boolean collapsed) {
		super.applyFilterMode(collapsed);
		// Uses filterController.collapsed rather than the argument; INVISIBLE hides the toggle
		// while keeping its layout space.
		rootView.findViewById(ViewIds.toggle_list_type_container)
				.setVisibility(filterController.collapsed ? View.INVISIBLE : View.VISIBLE);

	}

}
