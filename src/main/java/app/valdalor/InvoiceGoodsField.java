/*
 * Lists a GoodsFieldModel's goods in a RecyclerView with swipe-to-delete, and offers an add button
 * while the model is editable. updateVisibility refills the adapter from the model and toggles the
 * swipe, the divider and the add button. The add button goes to FieldViewCallbacks.onClick. Item
 * clicks and swipe deletes reach the optional AttachmentActionListener with the adapter position.
 */
package app.valdalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InvoiceGoodsAdapter;
import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import app.callbacks.FieldViewCallbacks;
import app.dalrelix.DeleteSwipeCallback;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;

public final class InvoiceGoodsField extends BaseFormField implements View.OnClickListener, AttachmentsCallback {

    public View addButtonLayout;
    public RecyclerView goodsList;
    public DeleteSwipeCallback touchHelper;

    public final AttachmentActionListener actionListener;
    public DividerDecoration divider;

    public InvoiceGoodsField(Context context, GoodsFieldModel formField, @Nullable FieldViewCallbacks listener,
                             @Nullable AttachmentActionListener actionListener) {
        super(context, formField, listener);
        this.actionListener = actionListener;
    }

    @Override
    public void bindViews() {
        addButtonLayout = findViewById(ViewIds.add_invoice_goods_layout);
        goodsList = (RecyclerView) findViewById(ViewIds.invoiceGoodsList);

        // The adapter reports item clicks and deletes back to this view. The same swipe callback
        // is kept in touchHelper so that updateVisibility can turn swiping on and off.
        final InvoiceGoodsAdapter goodsAdapter = new InvoiceGoodsAdapter();
        goodsAdapter.selectionListener = this;
        goodsAdapter.onItemClickListener = this;
        goodsList.setAdapter(goodsAdapter);
        touchHelper = new DeleteSwipeCallback(goodsAdapter);
        new ItemTouchHelper(touchHelper).attachToRecyclerView(goodsList);

        updateVisibility();
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_invoice_goods;
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        // Swiping items away is allowed only while the model is editable.
        touchHelper.swipeEnabled = ((GoodsFieldModel) getFormField()).editable;

        final GoodsFieldModel goodsFieldModel = (GoodsFieldModel) getFormField();

        final boolean showDivider = goodsFieldModel.showDividers;

        // The decoration is created at most once and kept in divider. This way it can be removed
        // later, and repeated calls do not stack several dividers.
        if (showDivider) {
            if (divider == null) {
                final int dividerColor = ThemeUtils.getColor(goodsList.getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);

                final DividerDecoration.Builder builder = new DividerDecoration.Builder(goodsList.getContext());
                builder.dividerRes = DrawableIds.divider;
                builder.tintColor = dividerColor;
                builder.drawLastDivider = true;
                divider = builder.build();
                goodsList.addItemDecoration(divider);
            }
        } else {
            if (divider != null) {
                goodsList.removeItemDecoration(divider);
                divider = null;
            }
        }

        // The adapter is cleared and refilled on every call, so it always mirrors the current
        // goods list.
        if (goodsList.getAdapter() != null) {
            final InvoiceGoodsAdapter goodsAdapter = (InvoiceGoodsAdapter) goodsList.getAdapter();
            goodsAdapter.clear();
            goodsAdapter.addItems(goodsFieldModel.goods);
        }

        // The add button is hidden, and also given no click handler, when the model is not
        // editable.
        addButtonLayout.setOnClickListener(((GoodsFieldModel) getFormField()).editable ? InvoiceGoodsField.this : null);
        addButtonLayout.setVisibility(((GoodsFieldModel) getFormField()).editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is hidden before the add request goes to the callbacks. This cast requires
        // that the clicked view's context is an Activity.
        if (v.getId() == ViewIds.add_invoice_goods_layout) { //добавили item
            Keyboard.clearFocusAndHideKeyboard((Activity) v.getContext());
            if (listener != null) {
                listener.onClick(InvoiceGoodsField.this);
            }
        } else if (actionListener != null) {//как-то трогаем item
            // Any other click is assumed to come from inside an item row, and the row is looked up
            // to find its position. Clicks outside a row are dropped.
            final View itemView = goodsList.findContainingItemView(v);
            if (itemView == null) {
                return;
            }
            final int adapterPosition = goodsList.getChildAdapterPosition(itemView);
            // NO_POSITION can occur while the list is being laid out, for example during a change.
            // Such clicks are not reported.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                actionListener.onActionButtonClick(this, adapterPosition);
            }
        }
    }

    @Override
    public void onDeleteItem(final int position) {
        if (actionListener != null) {
            actionListener.onDeleteButtonClick(this, position);
        }
    }
}
