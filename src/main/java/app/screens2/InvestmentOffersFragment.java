/*
 * Lists investment offers that come from up to two document types, NewDepositPetition and
 * MinBalance. Which types are asked for depends on flags in a PageState built from the current
 * customer's deposit and NSO rights. reload starts one worker of type 151 for each allowed type.
 * onRequestDone and onRequestFailed dispatch on the WORKER_DATA_TYPE in the returned bundle.
 * handleOffersData and handleFilterOptionsData keep each type's answer in loadState until every
 * allowed type has answered. They then merge the two lists in a background worker (187 or 186),
 * use the single list, or report a failure. Filter values come from params, and filter options go
 * to the presenter, which is cast to InvestmentsFragment.
 */
package app.screens2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.finance.InvestmentsFilter;
import app.forms.FormContext;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.InvestmentsFragment;
import app.ui.list.InvestmentOffersAdapter;
import app.ui.list.OffersDataListener;
import app.ui.list.UiUtils;
import com.valritix.mbcphone.activities.InvestmentPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.view.DividerDecoration;
import app.dalrelix.Localization;
import util.ValueParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InvestmentOffersFragment extends BaseSwipeListFragment implements OffersDataListener {
	public final OffersPresenter presenter;
	public final PageState loadState;
	public InvestmentsFilter params;
	public String emptyMessage;

	public InvestmentOffersFragment(FormContext host, AccountRegistry requestTarget, OffersPresenter presenter) {
		super(host, requestTarget);
		this.presenter = presenter;
		// The same type that reload passes to startWorker for each document type.
		workerType = 151;
		// The text from the server settings comes first. The localized string is used when the
		// setting is null or empty.
		emptyMessage = MBSClient.instance.pushManager.getSettings()
				.getSetting("Investments", ConfigKey.INVESTMENTS_NO_OFFERS_CHANGE_FILTER_MESSAGE.toString());
		if (TextUtils.isEmpty(emptyMessage)) {
			emptyMessage = Localization.getLocalizedString(((androidx.fragment.app.Fragment) host).getContext(),
					StringIds.noOffersChangeFilterMessage);
		}
		// The rights are read once here, and the final loadState keeps them for this instance's
		// whole life.
		final String customerId = AccountUtils.getCurrentCustomerId();
		final boolean canIssueDeposit = TaggedHolder.getInstance().hasDepositRight(customerId);
		final boolean canIssueNso = TaggedHolder.getInstance().hasNsoRight(customerId);
		loadState = new PageState(canIssueDeposit, canIssueNso);
	}

	@Override
	public final void putPageArgs() {
		// The base call creates the Bundle with PageNumber. Customer id and currency code are
		// always added.
		super.putPageArgs();
		args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
		args.putString("CURRENCY_CODE", params.selectedName);
		// The filter fields are sent only when params.visible is true.
		if (params.visible) {
			args.putString("MinAmount", params.currency);
			args.putString("REPLENISHMENT", params.account);
			args.putString("PARTIAL_WITHDRAWAL", params.minAmount);
			args.putString("CAPITALIZATION", params.maxAmount);
			args.putString("EARLY_TERMINATION", params.category);
			args.putString("PAYMENT_PERIODICITY_ID", params.toDate);
			args.putString("StartDatePeriod", params.type);
			args.putString("EndDatePeriod", params.status);
		}
	}

	/**
	 * Gathers filter options from each document type. isLoading or isRefreshing marks that the
	 * MinBalance or NewDepositPetition answer has arrived, even a failed one with null data, and
	 * pendingItems or loadedItems holds the list.
	 */
	public final void handleFilterOptionsData(String documentType, List data) {
		if ("MinBalance".equals(documentType)) {
			loadState.isLoading = true;
			loadState.pendingItems = data;
		} else if ("NewDepositPetition".equals(documentType)) {
			loadState.isRefreshing = true;
			loadState.loadedItems = data;
		}
		// wait until every allowed document type has answered
		if (loadState.isFirstPage && !loadState.isRefreshing || loadState.isLastPage && !loadState.isLoading) {
			// Example: both types are allowed and only NewDepositPetition has answered. Then
			// isLastPage && !isLoading is true, so it returns and waits for MinBalance.
			return;
		}
		// Both lists arrived, so they are merged by worker type 186. The timestamped tag is put on
		// the swipe layout so this merge's answer can be matched.
		if (loadState.loadedItems != null && loadState.pendingItems != null) {
			String workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.InvestmentsFilterOptionsMergeDataWorker."));
			Bundle worker_data = new Bundle();
			worker_data.putParcelableArrayList("DATA", new ArrayList(loadState.loadedItems));
			worker_data.putParcelableArrayList("List", new ArrayList(loadState.pendingItems));
			swipeLayout.setTag(workerTag);
			swipeLayout.setTag(ViewIds.PresenterObjectTag, this);
			MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 186, worker_data);
		} else {
			InvestmentsFragment f = (InvestmentsFragment) presenter;
			// Both answers were empty or failed, so the options are cleared. The filter controller
			// is not rebuilt on this path.
			if (loadState.loadedItems == null && loadState.pendingItems == null) {
				f.filterState.setOptions(null);
				f.updateMenuItems();
			} else {
				// Only one type returned data, and that list is used as is.
				data = loadState.loadedItems == null ? loadState.pendingItems : loadState.loadedItems;
				f.filterState.setOptions(data);
				f.updateMenuItems();
				f.filterController.rebuild();
			}
		}
		// Reset on every path past the early return, so the next round starts with nothing
		// answered.
		loadState.isRefreshing = false;
		loadState.isLoading = false;
		loadState.loadedItems = null;
		loadState.pendingItems = null;
	}

	/**
	 * Uses the same wait-for-all scheme for offers. isEmpty and visibleItems hold the MinBalance
	 * answer; hasError and selectedItems hold the NewDepositPetition answer.
	 */
	public final void handleOffersData(String documentType, List data) {
		if ("MinBalance".equals(documentType)) {
			loadState.isEmpty = true;
			loadState.visibleItems = data;
		} else if ("NewDepositPetition".equals(documentType)) {
			loadState.hasError = true;
			loadState.selectedItems = data;
		}
		// wait until every allowed document type has answered
		if (loadState.isFirstPage && !loadState.hasError || loadState.isLastPage && !loadState.isEmpty) {
			return;
		}
		// The merged list comes back as type 187 in onRequestDone, which passes it to showData.
		if (loadState.selectedItems != null && loadState.visibleItems != null) {
			String workerTag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.InvestmentsOffersMergeDataWorker."));
			Bundle worker_data = new Bundle();
			worker_data.putParcelableArrayList("DATA", new ArrayList(loadState.selectedItems));
			worker_data.putParcelableArrayList("List", new ArrayList(loadState.visibleItems));
			swipeLayout.setTag(workerTag);
			swipeLayout.setTag(ViewIds.PresenterObjectTag, this);
			MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 187, worker_data);
		} else if (loadState.selectedItems == null && loadState.visibleItems == null) {
			// Tagging args with 187 sends onRequestFailed into its 187 branch. That branch writes
			// the loading error into the empty view, and then showError stops the refresh.
			args.putInt("WORKER_DATA_TYPE", 187);
			String error = Localization.getLocalizedString(((androidx.fragment.app.Fragment) host).getContext(), StringIds.dataLoadingError);
			onRequestFailed(args, error, "0");
		} else {
			// The adapter's currencyCode is taken from the filter before the items are added.
			data = loadState.selectedItems == null ? loadState.visibleItems : loadState.selectedItems;
			((InvestmentOffersAdapter) adapter).currencyCode = params.selectedName;
			showData(args, data);
		}
		// Reset on every path past the early return, like the filter-option state.
		loadState.hasError = false;
		loadState.isEmpty = false;
		loadState.selectedItems = null;
		loadState.visibleItems = null;
	}

	@Override
	public final void createAdapter() {
		adapter = new InvestmentOffersAdapter(this);
	}

	@Override
	public final View createView() {
		View view = super.createView();
		// Removes the one divider added by the base createView and adds a spacing-only divider of
		// large_vertical_margin height.
		recyclerView.removeItemDecorationAt(0);
		DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
		builder.dividerHeightRes = DimenIds.large_vertical_margin;
		builder.drawLastDivider = true;
		DividerDecoration divider = builder.build();
		recyclerView.addItemDecoration(divider);
		return view;
	}

	@Override
	public final void showData(Bundle worker_data, Object worker_result) {
		super.showData(worker_data, worker_result);
		// Counts as empty when the result is null or has no items. This is computed even when the
		// base call has dropped a foreign response.
		boolean visibility = worker_result == null || ((List) worker_result).size() <= 0;
		if (emptyView != null) {
			// Uses the configured emptyMessage when params.visible is true, and the plain
			// no-offers string otherwise.
			String emptyViewText = params.visible? emptyMessage :
					Localization.getLocalizedString(((androidx.fragment.app.Fragment) host).getContext(), StringIds.noOffersMessage);
			emptyView.setText(emptyViewText);
			emptyView.setVisibility(visibility? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final void reload() {
		// Unlike the base reload, this one never skips when a load is already running. It always
		// resets paging and starts new requests.
		adapter.clear();
		scrollListener.previousTotal = 0;
		scrollListener.loading = true;
		pageNumber = 0;
		hasMore = false;
		swipeLayout.setRefreshing(true);
		setState(LoadingState.LOADING);
		putPageArgs();
		// The tag prefix carries a hash of every filter field, so requests for different filters
		// get different tags. Example: the prefix ends in "..<hash>." and the document type is
		// appended after it.
		String nsoWorkerArgs = "com.valritix.mbcphone.threads.worker.InvestmentOffersDataWorker.." +
				Objects.hash(params.dirty, params.visible,
						params.selectedName, params.currency,
						params.type, params.status,
						params.fromDate, params.toDate,
						params.account, params.minAmount,
						params.maxAmount, params.category,
						params.options) + ".";
		String workerTag;
		if (loadState.isFirstPage) {
			args.putString("DocumentType", "NewDepositPetition");
			workerTag = nsoWorkerArgs + "NewDepositPetition";
			swipeLayout.setTag(workerTag);
			swipeLayout.setTag(ViewIds.PresenterObjectTag, this);
			MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 151, args);
		}
		if (loadState.isLastPage) {
			// Copying keeps the first request's bundle at DocumentType NewDepositPetition while
			// this one gets MinBalance.
			args = new Bundle(args);
			args.putString("DocumentType", "MinBalance");
			workerTag = nsoWorkerArgs + "MinBalance";
			recyclerView.setTag(workerTag);
			recyclerView.setTag(ViewIds.PresenterObjectTag, this);
			MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 151, args);
		}
	}

	@Override
	public final void onRequestDone(Bundle worker_data, Object worker_result) {
		// 152 carries filter options for one document type, 186 the merged options, 151 offers for
		// one document type and 187 the merged offers.
		final int workerDataType = worker_data.getInt("WORKER_DATA_TYPE");
		final String documentType = worker_data.getString("DocumentType");
		if (workerDataType == 152) {
			handleFilterOptionsData(documentType,(List) worker_result);
		} else if (workerDataType == 186) {
			InvestmentsFragment f = (InvestmentsFragment) presenter;
			f.filterState.setOptions((List)worker_result);
			f.updateMenuItems();
			f.filterController.rebuild();
		} else if (workerDataType == 151) {
			handleOffersData(documentType, (List) worker_result);
		} else if (workerDataType == 187) {
			((InvestmentOffersAdapter) adapter).currencyCode = params.selectedName;
			showData(worker_data, worker_result);
		}
	}

	@Override
	public final void onRequestFailed(Bundle worker_data, String error, String errorCode) {
		final int workerDataType = worker_data.getInt("WORKER_DATA_TYPE");
		final String documentType = worker_data.getString("DocumentType");
		// null counts the document type as answered with no data, so the wait-for-all logic can
		// still finish.
		if (workerDataType == 152) {
			handleFilterOptionsData(documentType,null);
		} else if (workerDataType == 186) {
			InvestmentsFragment f = (InvestmentsFragment) presenter;
			f.filterState.setOptions(null);
			f.updateMenuItems();
		} else if (workerDataType == 151) {
			handleOffersData(documentType,null);
		} else {
			if (workerDataType == 187 && emptyView != null) {
				emptyView.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) host).getContext(), StringIds.dataLoadingError));
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		// Runs for every failure type: it stops the spinner, turns off load-more and shows a
		// toast.
		showError(error, errorCode);
	}

	public final void openPetitionForm(InvestmentOffer offer) {
		final Context context = ((BaseFragment) host).getContext();
		if (null != context) {
			// Offers that carry a calculation go straight to checkout, and those steps get a
			// prefilled document below.
			String step = (offer.hasCalculation()) ? "STEP_CHECKOUT" : "STEP_CALCULATION";
			Intent intent = new Intent(context, InvestmentPetitionFormActivity.class);
			intent.putExtra("DocumentType", offer.documentType);
			intent.putExtra("CURRENCY_CODE", params.selectedName);
			intent.putExtra("InvestmentOffer", offer);
			intent.putExtra("ActionID", "NEW");
			intent.putExtra("STEP", step);
			// The document is prefilled from the filter. Amount is parsed from params.currency
			// with default 0.0. The start date comes from params.type with default 0, and the end
			// date from params.status with default null. PlacementPeriod is the day count between
			// the two dates, or an empty string when the end date is null.
			if (offer.hasCalculation()) {
				BaseDocument document;
				// MinBalance offers build an IssueNsoPetition and all others an
				// IssueDepositPetition, with the same fields set on each.
				if ("MinBalance".equals(offer.documentType)) {
					IssueNsoPetition iDocument = new IssueNsoPetition();
					iDocument.setFieldValue(params.selectedName, "CurrCodeISO");
					iDocument.setFieldValue(ValueParser.parseDouble(params.currency, 0.0d), "Amount");
					long periodStartDate = ValueParser.parseLong(params.type, 0L);
					Long periodEndDate = ValueParser.parseLong(params.status, null);
					String placementPeriod = (periodEndDate != null) ?
							String.valueOf(DateUtils.daysBetween(periodStartDate, periodEndDate)) : "";
					iDocument.setFieldValue(periodStartDate, "PlacementPeriodStartDate");
					iDocument.setFieldValue(periodEndDate, "PlacementPeriodEndDate");
					iDocument.setFieldValue(placementPeriod, "PlacementPeriod");
					// Both prolongation flags are stored as the strings "1" or "0".
					iDocument.setFieldValue(offer.autoprolongation ? "1" : "0", "Autoprolongation");
					iDocument.setFieldValue(!offer.prolongation ? "0" : "1", "Prolongation");
					document = iDocument;
				} else {
					final IssueDepositPetition iDocument = new IssueDepositPetition();
					iDocument.setFieldValue(params.selectedName, "CurrCodeISO");
					iDocument.setFieldValue(ValueParser.parseDouble(params.currency, 0.0d), "Amount");
					long periodStartDate = ValueParser.parseLong(params.type, 0L);
					Long periodEndDate = ValueParser.parseLong(params.status, null);
					String placementPeriod = (periodEndDate != null) ?
							String.valueOf(DateUtils.daysBetween(periodStartDate, periodEndDate)) : "";
					iDocument.setFieldValue(periodStartDate, "PlacementPeriodStartDate");
					iDocument.setFieldValue(periodEndDate, "PlacementPeriodEndDate");
					iDocument.setFieldValue(placementPeriod, "PlacementPeriod");
					iDocument.setFieldValue(offer.autoprolongation ? "1" : "0", "Autoprolongation");
					iDocument.setFieldValue(!offer.prolongation ? "0" : "1", "Prolongation");
					document = iDocument;
				}
				intent.putExtra("Document", document);
			}
			context.startActivity(intent);
		}
	}
}
