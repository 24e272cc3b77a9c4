/*
 * Filterable account statement screen. onCreate fills a StatementFilterState with defaults and
 * then the AccountID argument, switching to an all-accounts settlements mode when account ids,
 * contractor accounts and contractor BICs are all supplied. onCreateView titles the screen either
 * for settlements or for the single account, with the title coloured around its first dot.
 * createFilterContent builds a StatementListScreen presenter and an export or download button, and
 * onActivityCreated and onCollapsed give the presenter and its adapter the same filter before
 * refreshing. applyFilterMode shows that button only while the filter controller is not collapsed.
 */
package app.screens;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.action.AccountUtils;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.fields.FilterGroup;
import app.fields.StatementFilter;
import app.finance.StatementFilterState;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.ExportStatementClickListener;
import app.screens2.StatementListScreen;
import app.ui.list.StatementListAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import app.host.HostActivity;

public class StatementFragment extends BaseFilterFragment {
	/**
	 * Shared by reference with the presenter, its StatementListAdapter and the StatementFilter
	 * panel.
	 */
	public StatementFilterState filterState;
	public StatementListScreen presenter;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.presenter == null) {
			return;
		}

		this.presenter.filter = this.filterState;
		((StatementListAdapter) this.presenter.adapter).prefs = this.filterState;
		this.presenter.scheduleRefresh();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the host activity is already initialized, setup is skipped and filterState stays
		// null.
		if(((ThemedBaseActivity) (HostActivity) getActivity()).initialized){
			return;
		}

		this.filterState = new StatementFilterState();
		// accountId, customerId and periodType set here are overwritten further down, from the
		// arguments and the mode check.
		this.filterState.accountId = AccountUtils.getCurrentAccountId();
		this.filterState.customerId = AccountUtils.getCurrentCustomerId();
		this.filterState.periodType = PeriodType.PERIOD.toString();
		// Operation type and flag fields are strings here: the type is "2" and flags are "0". Empty strings
		// mark unset values.
		this.filterState.operationType = String.valueOf(2);
		this.filterState.startDate = "";
		this.filterState.endDate = "";
		this.filterState.minAmount = "";
		this.filterState.maxAmount = "";
		this.filterState.receivers = "";
		this.filterState.paymentPurpose = "";
		this.filterState.onlyBudget = "0";
		this.filterState.cardOperations = "0";
		this.filterState.nationalEquivalent = "0";
		this.filterState.revaluation = "0";
		this.filterState.accountIds = null;
		this.filterState.contractorAccounts = null;
		this.filterState.contractorBics = null;
		this.filterState.allAccounts = false;

		this.filterState.customerId = AccountUtils.getCurrentCustomerId();
		// Precondition: the fragment must be created with arguments, since the next line reads
		// from them directly.
		Bundle extras = this.getArguments();

		// A missing AccountID gives -1.
		this.filterState.accountId = extras.getInt("AccountID", -1);

		// Single-account statements default to the MONTH period, and all-accounts mode switches
		// back to PERIOD. For example, with AccountsIds present but CONTRACTORS_BICS absent, the
		// single-account MONTH setup is kept.
		this.filterState.periodType = PeriodType.MONTH.toString();
		if ((extras.containsKey("AccountsIds"))
				&& (extras.containsKey("CONTRACTORS_ACCOUNTS"))
				&& (extras.containsKey("CONTRACTORS_BICS"))
		){
			this.filterState.accountIds = extras.getIntArray("AccountsIds");
			this.filterState.contractorAccounts = extras.getStringArray("CONTRACTORS_ACCOUNTS");
			this.filterState.contractorBics = extras.getStringArray("CONTRACTORS_BICS");

			this.filterState.allAccounts = true;
			this.filterState.periodType = PeriodType.PERIOD.toString();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			return null;
		}

		// allAccounts picks the settlements title; otherwise the caption is built from the account
		// found by the numeric accountId.
		if(this.filterState.allAccounts) {
			this.titleView.setText(Localization.getLocalizedString(getContext(), StringIds.settlements));
		} else {
			Account account = ((AccountRegistry) MBSClient.instance.notificationController.d_3)
					.findAccountByNumber(this.filterState.accountId);
			String caption = Localization.getLocalizedFormat(getContext(), StringIds.titleAccountStatementTmpl,
					new Object[]{AccountUtils.shortenAccountNumber(account.ownerName, true)});

			// text before the first dot gets the primary color, the rest the secondary one
			Context context = inflater.getContext();
			// Example: for the caption "Statement. 1234", dotIndex is 9, so characters 0 to 8 get
			// the primary colour and bold, and the text from the dot onward gets the secondary
			// colour. With no dot, the whole caption is primary and bold.
			int dotIndex = caption.indexOf('.');
			SpannableString title;
			// An empty caption leaves title null, so setText receives null.
			if (TextUtils.isEmpty(caption)) {
				title = null;
			} else {
				title = new SpannableString(caption);
				int primaryColor = ThemeUtils.getTextColor(context, ColorIds.actionbar_text_color);
				if (dotIndex >= 0 && dotIndex <= caption.length() - 1) {
					title.setSpan(new ForegroundColorSpan(primaryColor), 0, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int secondaryColor = ThemeUtils.getTextColor(context, ColorIds.actionbar_secondary_text_color);
					title.setSpan(new ForegroundColorSpan(secondaryColor), dotIndex, caption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					title.setSpan(new ForegroundColorSpan(primaryColor), 0, caption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			if (title != null) {
				title.setSpan(new StyleSpan(Typeface.BOLD), 0, dotIndex >= 0 ? dotIndex : caption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The view's own typeface is reset to normal, so bold comes only from the span.
			this.titleView.setTypeface(null, Typeface.NORMAL);
			this.titleView.setText(title);
		}

		// The subtitle is hidden in both modes.
		this.subtitleView.setVisibility(View.GONE);

		return view;
	}

	@Override
	public final void onCollapsed() {
		if (this.presenter != null) {
			this.presenter.filter = this.filterState;
			((StatementListAdapter) this.presenter.adapter).prefs = this.filterState;

			this.presenter.scheduleRefresh();
		}
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(LayoutIds.fragment_statement, container, false);

		AccountRegistry repository = (AccountRegistry) MBSClient.instance.notificationController.d_3;

		TextView applyButton = view.findViewById(ViewIds.actionsButton);
		this.presenter = new StatementListScreen(this, repository);
		// In all-accounts mode the action button is hidden and is not handed to the presenter,
		// whose applyButton field is the one applyFilterMode toggles.
		if(filterState.allAccounts) {
			applyButton.setVisibility(View.GONE);
		} else {
			this.presenter.applyButton = applyButton;
			if (applyButton != null) {
				FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
				// The boolean from the Statement DOWNLOAD functionality-settings check decides
				// both the label (download or export) and the flag passed to
				// ExportStatementClickListener.
				boolean download = android.support.v4.media.session.e_2.v(ConfigKey.DOWNLOAD, settings, "Statement", "1");
				applyButton.setText(Localization.getLocalizedString(
						((androidx.fragment.app.Fragment) this.presenter.host).getContext(),
						download ? StringIds.statementDownload : StringIds.statementExport));
				applyButton.setOnClickListener(new ExportStatementClickListener(this.presenter, download));
			}
		}

		ViewGroup listContainer = view.findViewById(ViewIds.statement_list);
		listContainer.addView(this.presenter.createView());

		return view;
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment fragment, ViewGroup container, ViewGroup parent) {
		return new StatementFilter(fragment, container, parent, this.filterState);
	}

	@Override
	public final void applyFilterMode(boolean filterOn) {
		super.applyFilterMode(filterOn);
		if(this.presenter != null) {
			boolean showButton = !this.filterController.collapsed;
			View applyButton = this.presenter.applyButton;
			if (applyButton != null) {
				applyButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
			}
		}
	}
}
