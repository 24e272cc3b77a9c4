/*
 * Shows a single screen fragment chosen by the MenuSection passed in the TARGET_FRAGMENT intent
 * extra. On first creation, onCreate maps the section to a fragment class, merges every intent
 * extra into the fragment's arguments and places it under the tag CURRENT_FRAGMENT_TAG. On
 * recreation the fragment manager restores the existing fragment, so no new one is built. The
 * toolbar home button is offered to that tagged fragment before falling back to back navigation. A
 * successful result for request code 104 recreates the whole activity.
 */
package com.valritix.mbcphone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screens.BaseFragment;
import app.screens.PaymentsFragment;
import app.screens.StatementFragment;
import app.screens.InvoicesListFragment;
import app.screens.RequisitesFragment;
import app.screens.StatementDistributionsFragment;
import app.screens.CorpCardsFragment;
import app.screens.SeizuresFragment;
import app.screens.RemindLoginFragment;
import app.screens.FreeDocumentsFragment;
import app.screens.ContactsFragment;
import app.screens.TemplatesFragment;
import app.screens.MyDocsFragment;
import app.screens.DocsForRevokeFragment;
import app.screens.ContractorsFragment;
import app.screens.ElbeTorFragment;
import app.screens.PushHistoryFragment;
import app.screens.SearchFragment;
import app.screens.SearchDetailsFragment;
import app.screens.CurTransfersFragment;
import app.screens.AnalyticsFragment;
import app.screens.RecoveryAccessInfoFragment;
import app.screens.ConversationFragment;
import app.screens.CorpCardFragment;
import app.screens.CorpCardOperationsFragment;
import app.screens.EmailBankFragment;
import app.screens.BranchSelectFragment;
import app.screens.ChoosePaymentTypeFragment;
import app.screens.CurConversionsFragment;
import app.screens.CheckCounterpartFragment;
import app.screens.DocumentHistoryFragment;
import app.screens.InvestmentsFragment;
import app.screens.TariffsFragment;
import app.screens.SbpFragment;
import app.screens.SbpQrCodesFragment;
import app.screens.SbpSalePointsFragment;
import app.screens.SbpOperationsFragment;
import app.screens.SbpAnalyticsFragment;
import app.screens.SbpDocsFragment;
import app.screens.ReferencesQueryFragment;
import app.screens.OneTimeServiceFragment;
import app.screens.CreditsFragment;

import app.news.NewsListFragment;
import app.settings.SettingsFragment;
import app.about.AboutAppFragment;
import exchangerate.ExchangeRateFragment;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;
import app.auth.listeners.MenuSection;

/**
 * Активность-контейнер для отображения фрагментов
 */
public class ContainerActivity extends ThemedBaseActivity {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the inherited initialized flag is set, onCreate stops here and no layout or fragment
		// is set up.
		if (initialized) {
			return;
		}
		// The layout must be in place before the transaction below, which puts the fragment into
		// activityRoot from this layout.
		setContentView(LayoutIds.base_activity);

		// After a configuration change or process restore, savedInstanceState is non-null and the
		// fragment manager brings back the committed fragment; building one here would replace it
		// and its state.
		if (savedInstanceState == null) {
			// A missing extra yields null here, which is rejected just below; an extra of a
			// non-MenuSection type would fail this cast.
			MenuSection section = (MenuSection) getIntent().getSerializableExtra("TARGET_FRAGMENT");

			if (section == null) {
				// Throwing here stops onCreate before any fragment transaction is started.
				throw new IllegalArgumentException("Target fragment must be specified!");
			}

			Fragment targetFragment;

			// Every section first gets BaseFragment.createArguments(true). A MenuSection value without
			// a case here throws IllegalArgumentException, so a new section needs its own case.
			switch (section) {
				case PAYMENTS:
					targetFragment = new PaymentsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case STATEMENT:
					targetFragment = new StatementFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case INVOICES:
					targetFragment = new InvoicesListFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case REQUISITES:
					targetFragment = new RequisitesFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case STATEMENT_DISTRIBUTION:
					targetFragment = new StatementDistributionsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CORP_CARDS:
					targetFragment = new CorpCardsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SEIZURES:
					targetFragment = new SeizuresFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case REMIND_LOGIN_OR_PASSWORD:
					targetFragment = new RemindLoginFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case FREE_DOCUMENTS:
					targetFragment = new FreeDocumentsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case NEWS:
					targetFragment = new NewsListFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SETTINGS:
					targetFragment = new SettingsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CONTACTS:
					targetFragment = new ContactsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case TEMPLATES:
					targetFragment = new TemplatesFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// MY_DOCUMENTS and MY_DOCUMENTS_FOR_REVOKE open different fragments,
				// MyDocsFragment and DocsForRevokeFragment.
				case MY_DOCUMENTS:
					targetFragment = new MyDocsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case MY_DOCUMENTS_FOR_REVOKE:
					targetFragment = new DocsForRevokeFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CONTRACTORS:
					targetFragment = new ContractorsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case ELBETOR:
					targetFragment = new ElbeTorFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case PUSH_HISTORY:
					targetFragment = new PushHistoryFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SEARCH:
					targetFragment = new SearchFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SEARCH_DETAILS:
					targetFragment = new SearchDetailsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CUR_TRANSFERS:
					targetFragment = new CurTransfersFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case ANALYTICS:
					targetFragment = new AnalyticsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// CONTROL_QUESTIONS opens RecoveryAccessInfoFragment; the section name and the
				// fragment name do not match.
				case CONTROL_QUESTIONS:
					targetFragment = new RecoveryAccessInfoFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CHECK_COUNTERPART:
					targetFragment = new CheckCounterpartFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case DOCUMENT_HISTORY:
					targetFragment = new DocumentHistoryFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CUR_CONVERSIONS:
					targetFragment = new CurConversionsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CONVERSATIONS:
					targetFragment = new ConversationFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CORP_CARD:
					targetFragment = new CorpCardFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CORP_CARD_OPERATIONS:
					targetFragment = new CorpCardOperationsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case EMAIL_BANK:
					targetFragment = new EmailBankFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// SERVICES is served by BranchSelectFragment; the section name and the fragment
				// name do not match.
				case SERVICES:
	                targetFragment = new BranchSelectFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// NEW_DOCUMENT opens ChoosePaymentTypeFragment; the section name and the fragment
				// name do not match.
				case NEW_DOCUMENT:
					targetFragment = new ChoosePaymentTypeFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// CURRENCY_RATES uses ExchangeRateFragment from the exchangerate package; apart
				// from news, settings and about, it is the only case whose fragment lies outside
				// app.screens.
				case CURRENCY_RATES:
					targetFragment = new ExchangeRateFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// DEPOSITS is handled by InvestmentsFragment; the section name and the fragment
				// name do not match.
				case DEPOSITS:
					targetFragment = new InvestmentsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case CREDITS:
					targetFragment = new CreditsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case TARIFFS:
					targetFragment = new TariffsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				// Each SBP section gets its own fragment: SBP opens SbpFragment, and the five
				// cases after it open the QR code, sale point, operations, analytics and documents
				// fragments.
				case SBP:
					targetFragment = new SbpFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SBP_QR_CODES:
					targetFragment = new SbpQrCodesFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SBP_SALE_POINTS:
					targetFragment = new SbpSalePointsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SBP_OPERATIONS_LIST:
					targetFragment = new SbpOperationsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SBP_ANALYTICS:
					targetFragment = new SbpAnalyticsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case SBP_DOCUMENTS:
	                targetFragment = new SbpDocsFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case ABOUT_APP:
					targetFragment = new AboutAppFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case REFERENCES_QUERY:
					targetFragment = new ReferencesQueryFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				case ONE_TIME_SERVICE:
					targetFragment = new OneTimeServiceFragment();
					targetFragment.setArguments(BaseFragment.createArguments(true));
					break;
				default:
					throw new IllegalArgumentException("Unknown target fragment type: " + section);
			}

			// Дополняем аргументы фрагмента параметрами из Intent
			Bundle args = targetFragment.getArguments();

			// When createArguments returned a bundle, putAll copies every intent extra into it and
			// overwrites keys with the same name, so intent values win; the TARGET_FRAGMENT extra
			// itself is copied along.
			if (args != null) {
				if (getIntent().getExtras() != null) {
					args.putAll(getIntent().getExtras());
				}
			} else {
				// With no default arguments, the intent's extras bundle is used as it is, and may
				// itself be null.
				args = getIntent().getExtras();
			}

			// Arguments are set before the fragment is added by the commit below.
			targetFragment.setArguments(args);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// onOptionsItemSelected uses this tag to find the fragment again; replace removes
			// whatever was already in activityRoot.
			ft.replace(ViewIds.activityRoot, targetFragment, "CURRENT_FRAGMENT_TAG");
			ft.commit();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 104 recreates the activity. After recreation
		// savedInstanceState is non-null, so onCreate keeps the restored fragment instead of
		// choosing a new one. A non-OK result for 104 is dropped, and every other code goes to the
		// superclass.
		if (requestCode == 104) {
			if (resultCode == Activity.RESULT_OK) {
				recreate();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The fragment sees the home item first; only when it is absent or returns false does
			// the activity fall back to back navigation.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_TAG");
			if (fragment == null || !fragment.onOptionsItemSelected(item)) {
				super.onBackPressed();
			}
			return true;	//We will signal the event is finished
		}

		return super.onOptionsItemSelected(item);
	}
}
