/*
 * Shows the details of one bank statement document, passed in the arguments as a parcelable
 * together with an account id. createContentView checks the layout's views, binds them, fills
 * amounts, dates and bank data, and decides which action rows to show. That decision depends on
 * the account currency, whether the customer has payable accounts, the document's direction and
 * type, the account's rights and the bank system. Taps close the sheet and hand the chosen action
 * to actionListener. The form hooks run from pause, resume, dismiss and destroy, and the cache map
 * exists only between onActivityCreated and onDestroyView.
 */
package account.details;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.action.ActionBuilder;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.binding.StatementDocBinding;
import mediarouter.CallbackDispatcher;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dialogs.actions.StatementDocumentPresenter;
import app.dalrelix.Localization;
import app.forms.FormContext;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ColorIds;
import app.resources2.ViewIds;
import app.bank.response.TaggedHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StatementDocDialog
		extends BaseBottomSheet
		implements View.OnClickListener, FormContext {

	public static final String TAG = android.support.v4.media.session.e_2.e(StatementDocDialog.class, new StringBuilder(), "_TAG");

	public AccountRegistry dataSource;

	/**
	 * Raw map exposed through getCache; it is null before onActivityCreated and after
	 * onDestroyView.
	 */
	public ConcurrentHashMap cache;

	/**{@inheritDoc}*/
	@Override
	public final ConcurrentHashMap getCache() {
		return cache;
	}

	/**
	 * Derived once in onCreate; it drives the amount sign, the account label and which payment
	 * actions apply.
	 */
	public boolean      isIncoming;
	public StatementDoc statementDoc;

	/**
	 * -1 when the "AccountID" argument is absent.
	 */
	public int accountId;

	public StatementDocBinding binding;

	/**
	 * When null, any tap only closes the sheet.
	 */
	public StatementDocumentPresenter actionListener;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cache = new ConcurrentHashMap();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
		// The arguments must be present and carry a StatementDoc, because its type is read right
		// below.
		statementDoc = getArguments().getParcelable("StatementDoc");
		accountId = getArguments().getInt("AccountID", -1);

		// Only type 1 counts as incoming; every other value is handled as outgoing.
		isIncoming = 1 == statementDoc.type;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The form is torn down before the cache is dropped, while getCache still returns the map.
		onFormDestroy();
		cache = null;
	}

	@Override
	public final View createContentView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {

		// The layout root must be a NestedScrollView, since it is cast to one for the binding.
		final View view = inflater.inflate(LayoutIds.bottom_fragment_statement_doc, container, false);
		final StyledAppCompatTextView amountView = (StyledAppCompatTextView) requireView(view, ViewIds.amount);
		final StyledAppCompatTextView bankBicView = (StyledAppCompatTextView) requireView(view, ViewIds.bank_bic);
		final StyledAppCompatTextView bankCorrAccountView =
				(StyledAppCompatTextView) requireView(view, ViewIds.bank_corr_account);
		final StyledAppCompatTextView bankNameView = (StyledAppCompatTextView) requireView(view, ViewIds.bank_name);
		final StyledAppCompatTextView contractorView = (StyledAppCompatTextView) requireView(view, ViewIds.contractor);
		final StyledAppCompatTextView dateView = (StyledAppCompatTextView) requireView(view, ViewIds.date);
		requireView(view, ViewIds.divider);
		final StyledAppCompatTextView docNumberView = (StyledAppCompatTextView) requireView(view, ViewIds.doc_number);
		final StyledAppCompatTextView groundView = (StyledAppCompatTextView) requireView(view, ViewIds.ground);
		requireView(view, ViewIds.icon_info);
		final StyledAppCompatTextView innContractorView =
				(StyledAppCompatTextView) requireView(view, ViewIds.inn_contractor);
		final StyledAppCompatTextView actOfAcceptanceView =
				(StyledAppCompatTextView) requireView(view, ViewIds.item_action_create_act_of_acceptance);
		final StyledAppCompatTextView createBillView =
				(StyledAppCompatTextView) requireView(view, ViewIds.item_action_create_bill);
		final StyledAppCompatTextView actionOneView =
				(StyledAppCompatTextView) requireView(view, ViewIds.item_action_one);
		final StyledAppCompatTextView actionThreeView =
				(StyledAppCompatTextView) requireView(view, ViewIds.item_action_three);
		final StyledAppCompatTextView actionTwoView =
				(StyledAppCompatTextView) requireView(view, ViewIds.item_action_two);
		final StyledAppCompatTextView labelBankBicView =
				(StyledAppCompatTextView) requireView(view, ViewIds.label_bank_bic);
		final StyledAppCompatTextView labelBankCorrAccountView =
				(StyledAppCompatTextView) requireView(view, ViewIds.label_bank_corr_account);
		requireView(view, ViewIds.label_bank_name);
		requireView(view, ViewIds.label_doc_number);
		requireView(view, ViewIds.label_inn_contractor);
		final StyledAppCompatTextView labelNatEquivalentView =
				(StyledAppCompatTextView) requireView(view, ViewIds.label_nat_equivalent);
		requireView(view, ViewIds.label_payment_account);
		requireView(view, ViewIds.label_payment_details);
		final StyledAppCompatTextView labelTargetAccountView =
				(StyledAppCompatTextView) requireView(view, ViewIds.label_target_account);
		final StyledAppCompatTextView natEquivalentView =
				(StyledAppCompatTextView) requireView(view, ViewIds.nat_equivalent);
		final StyledAppCompatTextView paymentAccountView =
				(StyledAppCompatTextView) requireView(view, ViewIds.payment_account);
		final StyledAppCompatTextView targetAccountView =
				(StyledAppCompatTextView) requireView(view, ViewIds.target_account);
		binding = new StatementDocBinding(
				(NestedScrollView) view,
				amountView,
				bankBicView,
				bankCorrAccountView,
				bankNameView,
				contractorView,
				dateView,
				docNumberView,
				groundView,
				innContractorView,
				actOfAcceptanceView,
				createBillView,
				actionOneView,
				actionThreeView,
				actionTwoView,
				labelBankBicView,
				labelBankCorrAccountView,
				labelNatEquivalentView,
				labelTargetAccountView,
				natEquivalentView,
				paymentAccountView,
				targetAccountView);

		// Ruble or not decides the national-equivalent row, the BIC label, the correspondent
		// account row and whether any payment action is offered.
		final boolean isRuble = AccountUtils.isRubleAccount(accountId, dataSource);
		binding.contractor.setText(statementDoc.contractorName);
		binding.innContractor.setText(statementDoc.innContractor);
		String formattedDate = DateUtils.formatDate(statementDoc.executedAt);
		Long executedAt = statementDoc.executedAt;
		// A missing execution time shows "--:--" instead of a formatted HH:mm value.
		String formattedTime =
				(executedAt == null)
						? "--:--"
						: DateUtils.formatMillis("HH:mm", executedAt);
		// Date and time are merged through a localized template, so their order comes from the
		// template and not from this code.
		String dateTmpl = Localization.getLocalizedFormat(
				binding.executedAt.getContext(),
				StringIds.executedAtDateInTimeTmpl,
				formattedDate, formattedTime
		);
		binding.executedAt.setText(dateTmpl);
		final int primaryTextColor = ThemeUtils.getColor(
				getContext(),
				StringIds.key_primaryTextColor,
				ColorIds.primary_text_color
		);
		final int secondaryTextColor = ThemeUtils.getColor(
				getContext(),
				StringIds.key_secondaryTextColor,
				ColorIds.secondary_text_color
		);

		//Show Transaction Value and Currency code in one line in color
		final String prefix = isIncoming ? "+" : "-";
		// An incoming document is shown as "+" followed by the amount and this account's ISO code;
		// an outgoing one gets "-".
		final String accountCurrency = AccountUtils.getAccountIsoCode(accountId, dataSource);
		AmountFormatter.formatAmount(
				binding.amount,
				statementDoc.amount,
				prefix,
				accountCurrency,
				primaryTextColor,
				secondaryTextColor
		);

		// For non-ruble accounts the national amount is added in RUR with no sign; for ruble
		// accounts both the label and the value are removed.
		if (!isRuble) {
			AmountFormatter.formatAmount(
					binding.natEquivalent,
					statementDoc.natAmount,
					null,
					"RUR",
					primaryTextColor,
					secondaryTextColor
			);
		} else {
			binding.labelNatEquivalent.setVisibility(View.GONE);
			binding.natEquivalent.setVisibility(View.GONE);
		}

		Context context = binding.createTemplate.getContext();

		// havePayable is true as soon as this query returns at least one account of the current
		// customer.
		List<Account> payableAccounts = dataSource.findPayableAccounts(
				AccountUtils.getCurrentCustomerId(), new int[] {0, 5}
		);

		boolean havePayable = !payableAccounts.isEmpty();
		// May be null; every rights check below treats a null account as having no rights.
		Account account = dataSource.findAccountInGroup(
				statementDoc.accountNumber,
				AccountUtils.getCurrentCustomerId()
		);
		// Example: a ruble account with payable accounts and an outgoing PaymentOrder that has a
		// bank record id gets createTemplate and a "repeat" repeatPayment, while actionOne and
		// actionTwo are hidden because the document is not incoming.
		if (isRuble && havePayable) {
			// Templates are offered only for outgoing documents that have a non-empty
			// bankRecordId.
			if (
					!isIncoming
							&& !TextUtils.isEmpty(statementDoc.bankRecordId)
					) {
				binding.createTemplate.setText(Localization.getLocalizedString(
						getContext(), StringIds.createTemplate
				));
				Drawable icon = ThemeUtils.getDrawable(
						context,
						StringIds.key_createTemplateIcon,
						false,
						DrawableIds.ic_star
				);
				binding.createTemplate.setCompoundDrawablesRelativeWithIntrinsicBounds(
						icon,
						null,
						null,
						null
				);
				binding.createTemplate.setOnClickListener(this);
			} else {
				binding.createTemplate.setVisibility(View.GONE);
			}
			// Only "PaymentOrder" documents keep actionOne, actionTwo and repeatPayment; other
			// types hide all three.
			if ("PaymentOrder".equals(statementDoc.documentType)) {
				TaggedHolder registry = TaggedHolder.getInstance();
				// actionOne and actionTwo need all four conditions: incoming, a found account, the
				// advanced right and the doc-flow right.
				if (isIncoming
						&& account != null
						&& registry.hasAdvancedRight(
						account.description,
						account.comment
				)
						&& registry.hasDocFlowRight(account)
						) {
					binding.actionOne.setOnClickListener(this);
					binding.actionTwo.setOnClickListener(this);
				} else {
					binding.actionOne.setVisibility(View.GONE);
					binding.actionTwo.setVisibility(View.GONE);
				}
				// The same row becomes a back payment for incoming documents and a repeat payment
				// for outgoing ones, with a matching icon.
				binding.repeatPayment.setText(Localization.getLocalizedString(
						getContext(),
						isIncoming ? StringIds.backPaymentAction : StringIds.repeatPaymentAction
				));
				Drawable icon = ThemeUtils.getDrawable(
						context,
						isIncoming ?
						            StringIds.key_rePaymentIcon
						            : StringIds.key_repeatPaymentIcon,
						false,
						isIncoming ?
						            DrawableIds.ic_repayment
						            : DrawableIds.ic_repeat
				);
				binding.repeatPayment.setCompoundDrawablesRelativeWithIntrinsicBounds(
						icon,
						null,
						null,
						null
				);
				binding.repeatPayment.setOnClickListener(this);
			} else {
				binding.actionOne.setVisibility(View.GONE);
				binding.actionTwo.setVisibility(View.GONE);
				binding.repeatPayment.setVisibility(View.GONE);
			}
		} else {
			// Non-ruble accounts, or customers without payable accounts, get none of the four
			// payment actions.
			binding.actionOne.setVisibility(View.GONE);
			binding.actionTwo.setVisibility(View.GONE);
			binding.createTemplate.setVisibility(View.GONE);
			binding.repeatPayment.setVisibility(View.GONE);
		}
		// Send-receipt is offered only outside the primary bank system (bankSystem 0).
		if (!dataSource.bankCard.isPrimaryBankSystem()) {
			binding.sendReceipt.setText(Localization.getLocalizedString(
					getContext(),
					StringIds.sendReceipt
			));
			Drawable icon = ThemeUtils.getDrawable(
					context,
					StringIds.key_sendReceiptIcon,
					false,
					DrawableIds.ic_mail
			);
			binding.sendReceipt.setCompoundDrawablesRelativeWithIntrinsicBounds(
					icon,
					null,
					null,
					null
			);
			binding.sendReceipt.setOnClickListener(this);
		} else {
			binding.sendReceipt.setVisibility(View.GONE);
		}
		// This block must stay after the ones above. Without an account or advanced right it hides
		// every payment action and shows send-receipt, unless the bank-card check hid
		// it.
		if ((account == null) ||
				!TaggedHolder.getInstance().hasAdvancedRight(
				account.description,
				account.comment
		)) {
			// Example: an outgoing ruble PaymentOrder whose account lacks the advanced right loses
			// the createTemplate and repeatPayment rows set up above.
			binding.createTemplate.setVisibility(View.GONE);
			binding.actionOne.setVisibility(View.GONE);
			binding.actionTwo.setVisibility(View.GONE);
			binding.repeatPayment.setVisibility(View.GONE);
			if (!dataSource.bankCard.isPrimaryBankSystem()) {
				binding.sendReceipt.setVisibility(View.VISIBLE);
			}
		}
		//Document#
		binding.docNumber.setText(statementDoc.docNumber);
		//Account Number. Payee if Credit, Payer if Debit operation
		binding.labelPayerAccount.setText(Localization.getLocalizedString(
				getContext(),
				isIncoming ? StringIds.enrollmentAccount : StringIds.payerAccount
		));
		// Both directions show the document's own account number; only the label above it changes.
		binding.payerAccount.setText(statementDoc.accountNumber);
		//Payment details
		binding.ground.setText(statementDoc.ground);
		//Target Bank
		binding.targetBank.setText(statementDoc.targetBank);
		//BIC
		binding.labelBankBic.setText(Localization.getLocalizedString(
				getContext(),
				isRuble ? StringIds.bankBic : StringIds.bicSwift
		));
		// The label switches between a domestic BIC and a SWIFT BIC, but the value always comes
		// from bankBic.
		binding.bankBic.setText(statementDoc.bankBic);
		//Bank Name
		binding.bankName.setText(statementDoc.bankName);
		//Bank corr. account
		if (isRuble) {
			// The correspondent account is shown only for ruble accounts.
			binding.bankCorrAccount.setText(statementDoc.bankCorrAccount);
		} else {
			binding.labelBankCorrAccount.setVisibility(View.GONE);
			binding.bankCorrAccount.setVisibility(View.GONE);
		}

		return binding.root;
	}

	/** Finds a required child view or fails with its resource name. */
	private static View requireView(final View root, final int id) {
		final View child = ViewUtils.findView(root, id);
		if (child == null) {
			// The message names the missing view's resource, which helps when a layout variant
			// lacks one of the required ids.
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		return child;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Each fragment pause also pauses the form, and onResume pairs it with onFormResume.
		onFormPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		onFormResume();
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dismissal pauses the form as well, separately from the fragment's own onPause.
		onFormPause();
	}

	/**{@inheritDoc}*/
	@Override
	public final void onClick(final View v) {
		// The sheet closes first on any tap, even when no presenter is set.
		this.dismiss();
		if (null == actionListener) {
			return;
		}

		int viewId = v.getId();
		// Opens a name-input dialog for a new template; the title and hint use the same string,
		// and the presenter receives the result along with the document's bankRecordId.
		if (viewId == ViewIds.item_action_one) {
			final StatementDocumentPresenter presenter = actionListener;
			final Bundle args = new Bundle();
			args.putString("ActionID", "CREATE_TEMPLATE");
			final Fragment fragment = presenter.fragment;
			args.putString("Title", Localization.getLocalizedString(fragment.getContext(), StringIds.dialogEnterTemplateName));
			args.putString("Hint", Localization.getLocalizedString(fragment.getContext(), StringIds.dialogEnterTemplateName));
			args.putString("BankRecordID", statementDoc.bankRecordId);
			DialogHelper.showInputDialog(fragment.getActivity(), args, presenter, null);
		} else if (viewId == ViewIds.item_action_two) {
			// One row serves both directions: BACK_PAYMENT for incoming documents and
			// REPEAT_PAYMENT for outgoing ones.
			if (isIncoming) {
				actionListener.openPaymentForm(
						statementDoc,
						"BACK_PAYMENT"
				);
			} else {
				actionListener.openPaymentForm(
						statementDoc,
						"REPEAT_PAYMENT"
				);
			}
		} else if (viewId == ViewIds.item_action_three) {
			final StatementDocumentPresenter presenter = actionListener;
			final StatementDoc document = statementDoc;
			final Fragment fragment = presenter.fragment;
			// The export list is shown only while the presenter's fragment still has a context.
			if (fragment.getContext() != null) {
				ArrayList actions = ActionBuilder.getExportFormats(false);
				ActionsDialog actionsDialog = new ActionsDialog(fragment.getContext(), actions, 0);
				actionsDialog.listener = new CallbackDispatcher(4, presenter, document);
				actionsDialog.show();
			}
		} else if (viewId == ViewIds.item_action_create_act_of_acceptance) {
			// The act and bill rows both open the invoice form and differ only in the type string
			// passed.
			actionListener.openInvoiceForm(
					statementDoc,
					"ActWorkComplete"
			);
		} else if (viewId == ViewIds.item_action_create_bill) {
			actionListener.openInvoiceForm(statementDoc, "OutgoingInvoice");
		}
	}

	/**
	 * Returns the dialog itself as its FormContext.
	 */
	@Override
	public final FormContext getInstance() {
		return this;
	}
}
