/*
 * Shows a form field's attachments in a RecyclerView with swipe-to-delete, a per-item action and
 * an add row. bindViews creates the adapter, makes this view both its selection and click
 * listener, attaches a DeleteSwipeCallback, and then calls updateVisibility. updateVisibility
 * refills the adapter from AttachmentsField.attachments and enables swipe and the add row only for
 * editable fields. Deletions and item action clicks are passed to the AttachmentActionListener
 * with the item's adapter position, while the add row goes to the field callbacks.
 */
package app.valdalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentListAdapter;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.dalrelix.DeleteSwipeCallback;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;

import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import app.callbacks.FieldViewCallbacks;

public final class AttachmentsFieldView extends BaseFormField implements View.OnClickListener, AttachmentsCallback {
    public RecyclerView attachmentsList;
    public DeleteSwipeCallback touchHelper;
    public View addAttachmentLayout;
    public final AttachmentActionListener listener3;

    public AttachmentsFieldView(Context context, AttachmentsField field, FieldViewCallbacks listener, AttachmentActionListener listener3) {
        super(context, field, listener);
        this.listener3 = listener3;
    }

    @Override
    public final void bindViews() {
        addAttachmentLayout = findViewById(ViewIds.add_attachment_layout);

        attachmentsList = findViewById(ViewIds.attachmentsList);
        AttachmentListAdapter adapter = new AttachmentListAdapter();
        adapter.selectionListener = this;
        // Item clicks also come to onClick, which tells them apart from the add row by view id.
        adapter.clickListener = this;
        attachmentsList.setAdapter(adapter);

        touchHelper = new DeleteSwipeCallback(adapter);
        new androidx.recyclerview.widget.ItemTouchHelper(touchHelper).attachToRecyclerView(attachmentsList);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        // Swiping to delete works only while the field is editable.
        touchHelper.swipeEnabled = formField.editable;

        if (attachmentsList.getAdapter() != null) {
            AttachmentListAdapter adapter = (AttachmentListAdapter) attachmentsList.getAdapter();
            // The rows are rebuilt from the model on each update, so the list follows
            // field.attachments.
            adapter.clear();

            AttachmentsField field = (AttachmentsField) formField;

            adapter.addItems(field.attachments);
        }

        addAttachmentLayout.setOnClickListener(formField.editable ? this : null);
        addAttachmentLayout.setVisibility(formField.editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_attachments;
    }

    @Override
    public final void onDeleteItem(int position) {
        // The delete is only reported by position, and the list is not changed here.
        if (listener3 != null) {
            listener3.onDeleteButtonClick(AttachmentsFieldView.this, position);
        }
    }

    @Override
    public final void onClick(View v) {
        // The add row goes to the field callbacks, and any other view is treated as a click inside
        // a list item.
        if (v.getId() == ViewIds.add_attachment_layout) {
            Keyboard.clearFocusAndHideKeyboard((Activity) v.getContext());
            listener.onClick(AttachmentsFieldView.this);
        } else {
            if (listener3 == null) {
                return;
            }

            // find the list item that contains the clicked view
            View targetView = attachmentsList.findContainingItemView(v);
            // findContainingItemView returns null when v is not inside any item view of this list,
            // and then the click is dropped.
            if (targetView == null) {
                return;
            }

            int position = attachmentsList.getChildAdapterPosition(targetView);
            // Clicks on an item with no adapter position, for example one already removed, are
            // dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener3.onActionButtonClick(AttachmentsFieldView.this, position);
            }
        }
    }
}
