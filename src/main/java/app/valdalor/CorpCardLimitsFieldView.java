/*
 * Edits the list of limits of a CorpCardLimitsField in a RecyclerView. While the field is
 * editable, rows can be swiped away and an add row starts creating a new limit. bindViews wires
 * the adapter, swipe helper and click listeners once, then updateVisibility refills the adapter
 * from the model on every call. A click on the add row goes to the field callbacks. Row button
 * clicks and swipe deletions go to listener4 with the row's adapter position, and are ignored when
 * listener4 is null.
 */
package app.valdalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.CorpCardLimitsField;

import app.adapters.CorpCardLimitListAdapter;
import app.dalrelix.DeleteSwipeCallback;
import app.dialogs.ThemeUtils;
import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import app.callbacks.FieldViewCallbacks;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

/**
 * View поля редактирования лимитов карты
 */
public final class CorpCardLimitsFieldView extends BaseFormField implements OnClickListener,
        AttachmentsCallback {
    public RecyclerView limitList;
    public View addLimitLayout;

    /**
     * This is shared with the adapter, and updateVisibility sets its swipeEnabled flag from
     * formField.editable, so rows can be swiped only while the field is editable.
     */
    public DeleteSwipeCallback touchHelper;

    public DividerDecoration divider;

    /**
     * Обработчик кликов на кнопках удаления/изменения лимита
     */
    public final AttachmentActionListener listener4;

    public CorpCardLimitsFieldView(Context context, CorpCardLimitsField formField,
                                   FieldViewCallbacks fieldsListener,
                                   AttachmentActionListener listener4) {
        super(context, formField, fieldsListener);

        this.listener4 = listener4;
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_corp_card_limits;
    }

    @Override
    public final void bindViews() {
        addLimitLayout = findViewById(ViewIds.add_limit_layout);
        limitList = findViewById(ViewIds.limitList);

        // This view serves as both the adapter's click listener for row buttons and its
        // AttachmentsCallback, which receives swipe deletions through onDeleteItem.
        CorpCardLimitListAdapter adapter = new CorpCardLimitListAdapter();
        adapter.selectionListener = this;
        adapter.clickListener = this;
        limitList.setAdapter(adapter);

        // The helper is created before updateVisibility runs, because updateVisibility writes its
        // swipeEnabled flag.
        touchHelper = new DeleteSwipeCallback(adapter);

        final ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(limitList);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        touchHelper.swipeEnabled = formField.editable;

        //divider
        if (divider == null) {
            // The divider is built only on the first refresh. The null check on the field keeps
            // repeated updateVisibility calls from stacking extra decorations on the list.
            final int dividerColor = ThemeUtils.getColor(limitList.getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);
            DividerDecoration.Builder builder = new DividerDecoration.Builder(limitList.getContext());
            builder.dividerRes = DrawableIds.divider;
            builder.tintColor = dividerColor;
            builder.drawLastDivider = true;
            divider = builder.build();
            limitList.addItemDecoration(divider);
        }

        // The list is rebuilt from the model on every refresh, with the currency set before items
        // are added. formField must be a CorpCardLimitsField or the cast fails.
        if (limitList.getAdapter() != null) {
            CorpCardLimitListAdapter adapter = (CorpCardLimitListAdapter) limitList.getAdapter();
            adapter.clear();
            adapter.currency = formField.currencyCode;
            adapter.addItems(((CorpCardLimitsField) formField).items);
        }

        // The add row is visible and clickable only while the field is editable; otherwise its
        // listener is cleared as well.
        addLimitLayout.setVisibility(formField.editable ? View.VISIBLE : View.GONE);
        addLimitLayout.setOnClickListener(formField.editable ? this : null);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // For the add row, focus is cleared and the keyboard hidden before the field callbacks get
        // onClick, and the return keeps the click from being handled as a row click. The view's
        // context must be an Activity for the cast.
        if (id == ViewIds.add_limit_layout) {
            Keyboard.clearFocusAndHideKeyboard((Activity) view.getContext());
            listener.onClick(this);
            return;
        }

        if (listener4 != null) {
            // Any other clicked view is treated as a button inside a row. Its enclosing item view
            // is found, and that row's adapter position goes to listener4, for example 2 for the
            // third row. A click outside any row, or on a row with no adapter position yet, is
            // dropped.
            final View itemView = limitList.findContainingItemView(view);
            if (itemView == null) {
                return;
            }
            int position = limitList.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener4.onActionButtonClick(this, position);
        }
    }

    @Override
    public final void onDeleteItem(int position) {
        // The item is not removed here; only its position is forwarded, and a swipe does nothing
        // further without listener4.
        if (listener4 != null) {
            listener4.onDeleteButtonClick(this, position);
        }
    }
}
