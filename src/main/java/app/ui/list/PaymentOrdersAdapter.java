/*
 * Lists payment orders with Totals header rows and a trailing load-more row, and draws a check
 * icon when an attached PaymentOrderSelector allows selection. onAttachedToRecyclerView loads the
 * header margin and the tinted check and ring icons that creation and binding use later. clear and
 * addItems keep the selector in step with the data: clearing drops the selection, and each added
 * batch recomputes the selector's permission flag and rescans the orders when selection is active.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.banking.Totals;
import androidx.core.content.ContextCompat;
import app.dialogs.ThemeUtils;
import app.documents.holder.PaymentOrderHolder;
import app.graphics.DrawableTint;
import app.payments.selection.PaymentOrderSelector;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.mbc.screens.MultiHolder;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.List;

public final class PaymentOrdersAdapter extends MergingListAdapter {

	public PaymentOrderSelector paymentSelector;
	public int headerMarginPx;
	public Drawable checkedIcon;
	public Drawable uncheckedIcon;

	@Override
	public final int getItemViewType(int position) {

		// View types are 1 for the last position while loadMoreEnabled, 3 for Totals, and 0
		// otherwise. Example: with 21 items and loading enabled, position 20 is load-more whatever
		// it holds.
		if (position == getItemCount() - 1 && loadMoreEnabled) {
			return 1;
		}

		Object item = getItem(position);
		return item instanceof Totals
				? 3
				: 0;
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

		headerMarginPx = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);

		Context context = recyclerView.getContext();
		int checkIconId = DrawableIds.ic_item_check;
		checkedIcon = ContextCompat.getDrawable(context, checkIconId);
		uncheckedIcon = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_ring);

		int primary = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_controlButtonFirstColor, ColorIds.radio_button_checked_bg_color);
		int disabled = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_controlButtonColorDisabled, ColorIds.radio_button_unchecked_bg_color);

		DrawableTint.tint(checkedIcon, primary);
		DrawableTint.tint(uncheckedIcon, disabled);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int viewType = getItemViewType(position);
		switch (viewType) {
			case 3: {
				Totals totals = (Totals) getItem(position);

				final ItemViewHolder header = (ItemViewHolder) holder;
				MultiHolder itemBinding = header.itemBinding;

				// 8 and 0 are View.GONE and View.VISIBLE. The reserve is shown only when it is
				// non-null, and signed "-" only when it is non-zero, so a zero reserve shows
				// without a sign.
				int view = 8;
				if (totals.reserve != null) {
					String sign = totals.reserve.doubleValue() != 0d ? "-" : null;
					AmountFormatter.setAmount((TextViewMasked) itemBinding.second, totals.reserve, sign, Currency.defaultCurrency);
					view = 0;
				}
				((StyledAppCompatTextView) itemBinding.third).setText(totals.code);
				((TextViewMasked) itemBinding.second).setVisibility(view);
				((TextViewMasked) itemBinding.fourth).setVisibility(View.GONE);
				return;
			}
			case 1:
				break;
			default: {
				PaymentOrderHolder paymentHolder = (PaymentOrderHolder) holder;
				PaymentOrder order = (PaymentOrder) getItem(position);
				if (order != null) {
					paymentHolder.bind(order);
					ImageView icon = (ImageView) paymentHolder.binding.checkIcon;

					// The icon shows only when a selector exists, is selectable and in selection
					// mode, and accepts this order; any false case hides it.
					boolean hidden = !(paymentSelector != null
							&& paymentSelector.selectable
							&& paymentSelector.selectionMode
							&& paymentSelector.isSelectable(order));
					if (hidden) {
						icon.setVisibility(View.GONE);
						return;
					}

					// selectionActive alone marks every shown icon checked; otherwise only orders
					// whose bankRecordId is in selectedIds are checked.
					final boolean checked = paymentSelector.selectionActive || paymentSelector.selectedIds.contains(order.bankRecordId);
					icon.setImageDrawable(checked ? checkedIcon : uncheckedIcon);
					icon.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {

		RecyclerView.ViewHolder viewHolder;
		int resId;

		if (viewType == 1) {

			resId = LayoutIds.list_item_load_more;

			View view = LayoutInflater.from(recyclerView.getContext()).inflate(resId, recyclerView, false);
			return new LoadMoreViewHolder(view);
		}

		if (viewType == 3) {
			resId = LayoutIds.documents_header_list_item;

			View header = LayoutInflater.from(recyclerView.getContext())
					.inflate(resId, recyclerView, false);
			// Header margins come from headerMarginPx, so onAttachedToRecyclerView must run first,
			// as RecyclerView does when the adapter is attached.
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
			layoutParams.leftMargin = headerMarginPx;
			layoutParams.rightMargin = headerMarginPx;
			return new ItemViewHolder(header);
		}

		resId = LayoutIds.payment_list_item;

		View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(resId, recyclerView, false);
		viewHolder = new PaymentOrderHolder(itemView);
		return viewHolder;
	}

	@Override
	public final void clear() {

		super.clear();
		// Dropping the selection keeps ids from the old list from surviving into the next one.
		if (paymentSelector != null) {
			paymentSelector.clearSelection();
		}
	}

	@Override
	public final void addItems(Object items) {

		super.addItems(items);
		PaymentOrderSelector selector = paymentSelector;
		if (selector != null) {

			boolean isEmpty;
			// A null batch or an empty List counts as empty; any other object does not.
			if (items == null) {
				isEmpty = true;
			} else {
				isEmpty = items instanceof List && ((List) items).size() == 0;
			}

			// An empty batch resets permissionGranted, but the scan below may grant it again from
			// orders already held. Example: an empty page after one selectable order with
			// massPayment 0 ends with permissionGranted true.
			if (isEmpty) {
				selector.permissionGranted = false;
				selector.updateMenuState();
			}

			selector = paymentSelector;
			// The whole held list is scanned, not only the new batch.
			List data = this.items;

			if (selector.canSelectAll()) {
				if (!selector.permissionGranted) {

					for (Object item : data) {
						if (!(item instanceof PaymentOrder)) {
							continue;
						}

						PaymentOrder order = (PaymentOrder) item;
						// The first selectable order with massPayment 0 grants the permission and
						// stops the scan.
						if (selector.isSelectable(order) && order.massPayment == 0) {
							selector.permissionGranted = true;
							selector.updateMenuState();
							break;
						}
					}
				}
			}

			selector = paymentSelector;
			if (selector.selectionActive) {
				selector.scanOrders(this.items);
			}
		}
	}
}
