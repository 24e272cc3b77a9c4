/*
 * Shows an attachment list field as a RecyclerView whose adapter is refilled from the field's
 * attachment groups, and turns swipes or delete taps into delete requests for the action listener.
 * bindViews builds the adapter, the swipe helper and the divider, then calls updateVisibility,
 * which reads the touch callback, so the callback has to exist first. Deletes and downloads are
 * only reported through the listener, with their data in a Bundle; this view does not change the
 * list for them.
 */
package app.valdalor;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentDeleteListener;
import app.adapters.FieldsAdapter;
import app.dalrelix.DeleteSwipeCallback;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import app.callbacks.FieldViewCallbacks;

import com.valritix.mbcphone.view.SimpleDividerDecoration;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;

import java.util.List;

public final class AttachmentListFieldView
        extends BaseFormField
        implements AttachmentsCallback, AttachmentDeleteListener {

    public RecyclerView attachmentsList;
    public DeleteSwipeCallback touchCallback;
    /**
     * Receives delete and download requests; when it is null, both kinds of request are dropped
     * without any effect.
     */
    public final AttachmentActionListener listener6;

    public AttachmentListFieldView(Context context, AttachmentListField field,
                                 FieldViewCallbacks l, AttachmentActionListener l6) {
        super(context, field, l);
        listener6 = l6;
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_credit_files_block;
    }

    @Override
    public final void bindViews() {
        attachmentsList = (RecyclerView) findViewById(ViewIds.attachmentsList);

        final FieldsAdapter adapter = new FieldsAdapter();
        // This view serves as both of the adapter's listeners, for delete taps and for selection.
        adapter.listener = this;
        adapter.selectionListener = this;

        attachmentsList.setAdapter(adapter);

        // The swipe callback is built on the same adapter, and it must be assigned before
        // updateVisibility at the end of this method reads its swipeEnabled flag.
        touchCallback = new DeleteSwipeCallback(adapter);
        final ItemTouchHelper touchHelper =
                new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(attachmentsList);
        final SimpleDividerDecoration dividerItemDecoration =
                new SimpleDividerDecoration(getContext(), DimenIds.large_horizontal_margin, true, 1);
        attachmentsList.addItemDecoration(dividerItemDecoration);

        updateVisibility();
    }

    /** A swiped entry is deleted as by its delete button. */
    @Override
    public final void onDeleteItem(int position) {
        onDeleteClick(position);
    }

    @Override
    public final void onDeleteClick(int position) {
        if (listener6 != null && attachmentsList.getAdapter() != null) {
            final Object item = ((FieldsAdapter) attachmentsList.getAdapter()).getItem(position);
            if (item instanceof AttachmentItem) {
                final AttachmentItem current = (AttachmentItem) item;
                // поиск позиции attachment по всем группам
                final List<AttachmentGroup> groupList = ((AttachmentListField) formField).attachments;
                // The adapter position is not passed on: the tapped item is looked up in each
                // group, and the listener gets its index within that group plus the group's index
                // under "Position". For example, the second item of the second group sends idx 1
                // and Position 1. Groups with null items are skipped, and only the first group
                // holding an equal item is reported.
                for (int i = 0; i < groupList.size(); i++) {
                    final AttachmentGroup group = groupList.get(i);
                    final int idx = (group.items != null) ? group.items.indexOf(current) : -1;
                    if (idx >= 0) {
                        final Bundle data = new Bundle(1);
                        data.putInt("Position", i);
                        listener6.onDeleteButtonClick(this, idx, data);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        // Swiping to delete is allowed only when the field is deletable.
        touchCallback.swipeEnabled = formField.deletable;
        if (attachmentsList.getAdapter() != null) {
            FieldsAdapter adapter = (FieldsAdapter) attachmentsList.getAdapter();
            // The list is cleared and refilled from the model on each call, so it follows any adds
            // or removes made to the attachments elsewhere.
            adapter.clear();
            adapter.addItems(((AttachmentListField) formField).attachments);
        }
    }

    public final void downloadFile(String bankRecordId, String name, String saveAs, boolean dst) {
        if (listener6 != null) {
            final Bundle data = new Bundle(5);
            data.putString("ActionID", "DOWNLOAD");
            data.putString("SavePath", saveAs);
            data.putString("BankRecordID", bankRecordId);
            data.putString("Name", name);
            data.putBoolean("IsTemplate", dst);

            // Position -1 marks an action that is not tied to a list entry; all its details travel
            // in the Bundle, with the boolean argument stored as IsTemplate.
            listener6.onActionButtonClick(this, -1, data);
        }
    }
}
