/*
 * Filterable screen for free-form documents exchanged with the bank. onCreate builds a
 * DocumentFilterState from the current customer's rights and the NeedToReadMessagesFromBank flag.
 * createFilterContent then builds the inbox/outbox/drafts toggle, the create button and a
 * FreeDocumentsListPresenter that receives that same filter object, and later lifecycle callbacks
 * hand the filter back to the presenter and schedule a refresh. A BankFreeDocSelector navigator
 * that points back at this fragment is passed to the presenter and the edit selection bar, and is
 * rebound in onCollapsed. In messages mode the list is narrowed to obligatory-to-read documents
 * from the bank, with no toggle and no create button.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.action.AccountUtils;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.finance.DocumentFilterState;
import app.payments.selection.BankFreeDocSelector;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.FreeDocumentsListPresenter;
import app.transitions.DefaultTransition;
import app.host.HostActivity;
import ui.selectionbar.SelectionBar;
import ui.selectionbar.ViewsSelectionBar;

public class FreeDocumentsFragment extends BaseFilterFragment {
	/**
	 * Account registry taken from the shared notification controller in onCreate and handed to the
	 * presenter.
	 */
	public AccountRegistry repository;
	/**
	 * Null until createFilterContent runs; the lifecycle callbacks check for null before using it.
	 */
	public FreeDocumentsListPresenter presenter;
	/**
	 * Built in onCreate; the same reference is passed to the presenter, the period filter fields
	 * and the navigator's bindDocument.
	 */
	public DocumentFilterState filterState;
	public BankFreeDocSelector navigator;

	public static final int DEFAULT_MODE = 0;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped until createFilterContent has built the presenter; otherwise the first refresh
		// is scheduled here with the current filters.
		if (presenter == null) {
			return;
		}

		presenter.documentFilters = filterState;
		presenter.scheduleRefresh();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before any setup when the host activity's initialized flag is set, leaving
		// repository, filterState and navigator null.
		if (this.getActivity() != null
				&& ((ThemedBaseActivity) (HostActivity) this.getActivity())
				.initialized)
			return;

		// Shared app state: d_3 is cast to the account registry, and c to a FormState whose extras
		// carry the messages-mode flag.
		androidx.appcompat.widget.y_2 appData = MBSClient.instance.notificationController;
		this.repository = (AccountRegistry) appData.d_3;
		boolean messagesMode = ((FormState) appData.c).extras.getBoolean("NeedToReadMessagesFromBank");

		boolean hasFdOutRight = TaggedHolder.getInstance().hasFreeDocFromBankRight(AccountUtils.getCurrentCustomerId());
		boolean hasFdInRight = TaggedHolder.getInstance().hasFreeDocToBankRight(AccountUtils.getCurrentCustomerId());
		this.filterState = new DocumentFilterState(hasFdOutRight, hasFdInRight);
		// The starting list follows the rights: with the from-bank right it starts on all
		// from-bank documents, otherwise on outgoing to-bank ones.
		if (hasFdOutRight) {
			this.filterState.documentType = "FreeDocFromBank";
			this.filterState.category = "ALL";
		}
		else {
			this.filterState.documentType = "FreeDocToBank";
			this.filterState.category = "OUTGOING";
		}
		this.filterState.obligatoryOnly = false;
		// All three period slots start as PERIOD with open bounds, and wasRead starts as "0".
		PeriodType period = PeriodType.PERIOD;
		this.filterState.bankPeriodType = period.toString();
		this.filterState.bankPeriodStart = null;
		this.filterState.bankPeriodEnd = null;
		this.filterState.periodType = period.toString();
		this.filterState.periodStart = null;
		this.filterState.periodEnd = null;
		this.filterState.draftPeriodType = period.toString();
		this.filterState.draftPeriodStart = null;
		this.filterState.draftPeriodEnd = null;
		this.filterState.wasRead = "0";
		this.filterState.obligatoryOnly = messagesMode;

		// Messages mode overrides the right-based defaults and limits the list to from-bank
		// documents in the OBLIGATORY_TO_READ category, whatever rights were found.
		if (messagesMode) {
			this.filterState.documentType = "FreeDocFromBank";
			this.filterState.category = "OBLIGATORY_TO_READ";
		}
		// The navigator gets this fragment as its menu host before the presenter and the selection
		// bar are built with it.
		this.navigator = new BankFreeDocSelector();
		this.navigator.menuHost = this;
	}

	@Override
	public final void onResume() {
		super.onResume();
		FreeDocumentsListPresenter presenter = this.presenter;
		if (presenter == null) {
			return;
		}
		DocumentFilterState filters = presenter.documentFilters;
		// Only outside obligatory-only mode and only when receiving is allowed, each resume starts
		// the obligatory-to-read worker for the current customer's from-bank documents through the
		// notification controller.
		if (!filters.obligatoryOnly && filters.allowToReceive) {
			Bundle args = new Bundle(2);
			args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
			args.putStringArray("DocumentTypes", new String[]{"FreeDocFromBank"});
			BaseFragment host = (BaseFragment) presenter.host;
			// The first setTag stores the worker key as the view's plain tag, and the second uses
			// the keyed overload under PresenterObjectTag, so it does not replace the first.
			host.rootView.setTag("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.");
			host.rootView.setTag(ViewIds.PresenterObjectTag, presenter);
			MBSClient.instance.notificationController.z(presenter.host,
					"com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.",
					presenter.requestTarget, 75, args);
		}
	}

	@Override
	public final void onPrepare(DefaultTransition itemDecorations) {
		if(this.presenter == null || this.presenter.recyclerView == null){
			return;
		}

		// Excludes the presenter's recycler view and all of its children from the transition.
		itemDecorations.excludeTarget(this.presenter.recyclerView, true);
		itemDecorations.excludeChildren(this.presenter.recyclerView, true);
	}

	@Override
	public final void onCollapsed() {
		// When the filter collapses, the navigator is rebound to the current filter with false,
		// and then the presenter receives the filter and reloads.
		this.navigator.bindDocument(filterState, false);
		if (this.presenter != null) {
			this.presenter.documentFilters = this.filterState;
			this.presenter.scheduleRefresh();
		}
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(LayoutIds.fragment_free_documents, container, false);

		this.titleView.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocuments));

		// The subtitle reflects the allowed directions: without the receive right it names the
		// outbox, with both receive and send it is hidden, and with receive only it names the
		// inbox.
		if (!this.filterState.allowToReceive) {
			this.subtitleView.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocumentOutbox));
			this.subtitleView.setVisibility(View.VISIBLE);
		}
		else if (this.filterState.allowToSend) {
			this.subtitleView.setVisibility(View.GONE);
		}
		else {
			this.subtitleView.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocumentInbox));
			this.subtitleView.setVisibility(View.VISIBLE);
		}

		View toggleContainer = view.findViewById(ViewIds.toggle_layout_container);
		RadioGroup toggleButton = toggleContainer.findViewById(ViewIds.btn_container);
		// The toggle appears only when sending is allowed outside messages mode. It offers inbox
		// (only with the receive right), outbox and drafts; for example, with send but no receive
		// it shows outbox and drafts, and outbox is checked.
		if (this.filterState.allowToSend && !this.filterState.obligatoryOnly) {
			// Drops any buttons the layout declared, so only the generated ones remain.
			toggleButton.removeAllViews();

			if (this.filterState.allowToReceive) {
				RadioButton docIn = createButton(ViewIds.btn_one);
				docIn.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocumentInbox));
				toggleButton.addView(docIn);
			}

			RadioButton docOut = createButton(ViewIds.btn_two);
			RadioButton docTmp = createButton(ViewIds.btn_three);

			docOut.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocumentOutbox));
			docTmp.setText(Localization.getLocalizedString(getContext(), StringIds.freeDocumentDrafts));
			toggleButton.addView(docOut);
			toggleButton.addView(docTmp);

			toggleButton.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
			// The first child is checked before the listener is attached, so this initial
			// selection does not trigger CheckedChangeListener.
			toggleButton.check(toggleButton.getChildAt(0).getId());
			toggleButton.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
		}
		else {
			toggleContainer.setVisibility(View.GONE);
		}

		TextView createButton = view.findViewById(ViewIds.actionsButton);
		TextView emptyText = view.findViewById(android.R.id.empty);

		// The presenter is built here, after onCreate, so it receives the prepared repository,
		// navigator and filter.
		this.presenter = new FreeDocumentsListPresenter(this, this.repository, this.navigator);
		this.presenter.emptyView = emptyText;
		this.presenter.documentFilters = this.filterState;
		if (createButton != null) {
			createButton.setText(Localization.getLocalizedString(
					((androidx.fragment.app.Fragment) this.presenter.host).getContext(), StringIds.freeDocumentWriteTitle));
			TaggedHolder holder = TaggedHolder.getInstance();
			String customerId = AccountUtils.getCurrentCustomerId();
			// Creating a document needs both the advanced right and the to-bank right, and is
			// never offered in messages mode; the click handler is attached only when the button
			// is visible.
			boolean canCreate = !this.filterState.obligatoryOnly
					&& holder.hasAdvancedRight(customerId)
					&& holder.hasFreeDocToBankRight(customerId);
			createButton.setVisibility(canCreate ? View.VISIBLE : View.GONE);
			if (canCreate) {
				createButton.setOnClickListener(new ClickHandler(23, this.presenter));
			}
		}

		ViewGroup listContainer = view.findViewById(ViewIds.documents);
		listContainer.addView(this.presenter.createView());

		return view;
	}

	/**
	 * Creates an all-caps radio button carrying the given view id; inbox, outbox and drafts each
	 * keep their own id even when the inbox button is left out.
	 */
	public final RadioButton createButton(int id) {
		RadioButton result = new RadioButton(getContext());
		result.setId(id);
		result.setAllCaps(true);
		return result;
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment fragment, ViewGroup container, ViewGroup parent) {
		// The period filter panel works on the same filterState object that the presenter reads.
		return new PeriodFilterFields(this, container, parent, this.filterState, 3);
	}

	@Override
	public final SelectionBar createEditSelectionController(
	        BaseFragment fragment,
	        ViewGroup container,
	        ViewGroup parent
	) {
		// Both views are looked up in the root view and handed to ViewsSelectionBar; findViewById
		// returns null for any of them that the layout lacks.
		View filterToggle = this.rootView.findViewById(ViewIds.toggle_layout_container);
		View createButton = this.rootView.findViewById(ViewIds.actionsButton);

		return new ViewsSelectionBar(
				fragment, container, parent, this.navigator,
				new View[]{filterToggle, createButton}
		);
	}

	@Override
	public final void refreshIcons() {
		// In messages mode the action bar shows an up arrow with the default navigation icon
		// instead of the base-class icons; without an attached activity, nothing changes.
		if (this.filterState.obligatoryOnly) {
			if (this.getActivity() != null){
				((androidx.appcompat.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				ThemeUtils.applyDefaultNavigationIcon((androidx.appcompat.app.AppCompatActivity) this.getActivity());
			}
		}
		else {
			super.refreshIcons();
		}
	}
}
