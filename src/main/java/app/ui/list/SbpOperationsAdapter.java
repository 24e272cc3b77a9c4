/*
 * Lists SbpOperation rows with Totals header rows and a trailing load-more row. Operation rows
 * pick a title from status and error fields, resolve the currency from extraFieldTwo, and toggle
 * the error, status and refund views. Header rows sign the amount and the reserve in the currency
 * derived from operationFilter's total.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.Totals;
import app.binding.QrItemBinding;
import app.dalrelix.CurrencyCodes;
import app.documents.holder.RecipientHolder;
import app.finance.OrderRecord;
import app.graphics.DrawableTint;
import app.resources2.LayoutIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.regex.Pattern;

public final class SbpOperationsAdapter extends MergingListAdapter {
	public OrderRecord operationFilter;

	@Override
	public final int getItemViewType(int position) {

		// View types are 1 for the last position while loadMoreEnabled, 2 for Totals, and 0 for
		// operations.
		if (position == getItemCount() - 1 && loadMoreEnabled) {
			return 1;
		}

		Object item = getItem(position);
		return item instanceof Totals
				? 2
				: 0;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		String accountIsoCode;
		int viewType = getItemViewType(position);
		// Only view types 0 and 2 are bound; the load-more row needs no data.
		if (viewType == 0) {

			RecipientHolder recipientHolder = (RecipientHolder) holder;
			SbpOperation operation = (SbpOperation) getItem(position);

			String statusCode = operation.statusCode;
			String title;
			// With one currency the title comes from the status fields. Examples: status "2" or
			// "3", or "1" with operationType "0", use statusText; "1" with another type uses
			// errorCode, or errorText when errorCode is empty; any other status leaves the title
			// null.
			if (!recipientHolder.multipleCurrencies) {

				boolean zeroTransferType = "0".equals(operation.operationType);
				if (!"2".equals(statusCode) && !"3".equals(statusCode)
						&& (!"1".equals(statusCode) || !zeroTransferType)) {

					title = "1".equals(statusCode)
							? !TextUtils.isEmpty(operation.errorCode)
							? operation.errorCode
							: operation.errorText
							: null;
				} else {
					title = operation.statusText;
				}
			} else {

				// With multiple currencies the title is an account number: senderAccount for
				// status "1" and operationId otherwise, shortened by AccountUtils.
				if ("1".equals(statusCode)) {
					title = operation.senderAccount;
				} else {
					title = operation.operationId;
				}
				title = AccountUtils.shortenAccountNumber(title, false);

			}

			String currencyId = operation.extraFieldTwo;
			String currencyName = (String) CurrencyCodes.getInstance().alphaByNumeric.get(currencyId);
			// A missing extraFieldTwo falls back to Currency.defaultCurrency; a code absent from
			// alphaByNumeric still builds a Currency, with a null name.
			Currency currency = currencyId != null
					? new Currency(currencyId, currencyName)
					: Currency.defaultCurrency;

			// The error view and the status icon are visible only for processing status "RJCT" (the
			// st attribute, which the parser keeps in orderNumber, as the details sheet reads it).
			boolean isError = "RJCT".equals(operation.orderNumber);

			int iconColor = ConversionStyles.getStyleColor(recipientHolder.itemView.getContext(), 15);
			// Status "1" passes 1 to setOperationAmount, and any other status passes 0.
			int isCredit = "1".equals(statusCode) ? 1 : 0;

			QrItemBinding itemBinding = recipientHolder.binding;
			itemBinding.titleView.setText(title);
			String account = DocumentUtils2.normalizePhone(operation.terminalId);
			itemBinding.accountView.setText(account);
			itemBinding.bankView.setText(operation.receiverBankName);

			AmountFormatter.setOperationAmount(itemBinding.amountView, isCredit, operation.amount, currency);
			ImageView statusIcon = itemBinding.statusIcon;
			// The status icon's own drawable is tinted with style colour 15 on each bind, whether
			// it is shown or not.
			DrawableTint.tint(statusIcon.getDrawable(), iconColor);

			int visibility = isError ? View.VISIBLE : View.GONE;
			itemBinding.errorView.setVisibility(visibility);
			statusIcon.setVisibility(isError ? View.VISIBLE : View.GONE);
			// The refund view is shown only for status "3".
			itemBinding.refundView.setVisibility("3".equals(statusCode) ? View.VISIBLE : View.GONE);
		} else if (viewType == 2) {

			// operationFilter must be set before any header row is bound; its total picks the ISO
			// code from the account registry for both header amounts.
			int total = operationFilter.getTotal();
			Pattern pattern = AmountFormatter.pattern;
			accountIsoCode = AccountUtils.getAccountIsoCode(
					total,
					(AccountRegistry) MBSClient.instance.notificationController.accountRegistry
			);
			StatementHeaderHolder headerHolder = (StatementHeaderHolder) holder;
			Totals totals = (Totals) getItem(position);

			y_2 binding = headerHolder.binding;
			AmountFormatter.setFormattedText((StyledAppCompatTextView) binding.e, totals.code);

			int visibility = View.GONE;
			if (totals.isAmountPositive()) {
				// Math.abs strips any stored sign, so only the given "+" or "-" prefix appears;
				// each line is hidden unless its positive check passes.
				AmountFormatter.setSignedAmount((TextViewMasked) binding.c, Math.abs(totals.amount.doubleValue()), "+", accountIsoCode);
				visibility = View.VISIBLE;
			}
			((TextViewMasked) binding.c).setVisibility(visibility);

			if (totals.isReservePositive()) {
				AmountFormatter.setSignedAmount((TextViewMasked) binding.f, Math.abs(totals.reserve.doubleValue()), "-", accountIsoCode);
				visibility = View.VISIBLE;
			} else {
				visibility = View.GONE;
			}
			((TextViewMasked) binding.f).setVisibility(visibility);
			((TextViewMasked) binding.d_3).setVisibility(View.GONE);
			((TextViewMasked) binding.g).setVisibility(View.GONE);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {

		RecyclerView.ViewHolder viewHolder;
		int resId;

		if (viewType == 1) {
			resId = LayoutIds.list_item_load_more;

			View item = LayoutInflater.from(recyclerView.getContext())
					.inflate(resId, recyclerView, false);
			return new LoadMoreViewHolder(item);
		}

		if (viewType == 2) {
			resId = LayoutIds.statement_doc_header_list_item;

			View header = LayoutInflater.from(recyclerView.getContext())
					.inflate(resId, recyclerView, false);
			return new StatementHeaderHolder(header);
		}

		resId = LayoutIds.sbp_operation_list_item;

		View itemView = LayoutInflater.from(recyclerView.getContext())
				.inflate(resId, recyclerView, false);
		viewHolder = new RecipientHolder(itemView);
		return viewHolder;
	}
}
