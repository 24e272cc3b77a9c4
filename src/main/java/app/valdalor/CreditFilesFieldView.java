/*
 * Lists the documents of a CreditDocsListField, with their attachments, in a RecyclerView whose
 * rows can be swiped to delete while the field is editable. bindViews wires the adapter, swipe
 * helper and a divider, then calls updateVisibility. updateVisibility refills the adapter from the
 * model, passing along which entries are expanded, the per-attachment errors and whether entries
 * can be checked. Document clicks, attachment name clicks and swipe deletions are all forwarded to
 * listener5, and nothing happens when it is null.
 */
package app.valdalor;

import com.valritix.mbcphone.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.SimpleDividerDecoration;
import com.valritix.mbcphone.widget.fields.model.CreditDocsListField;

import app.adapters.CreditDocsListAdapter;
import app.dalrelix.DeleteSwipeCallback;
import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import contract.DocumentClickHandler;
import app.callbacks.FieldViewCallbacks;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class CreditFilesFieldView extends BaseFormField implements OnClickListener, AttachmentsCallback,
        DocumentClickHandler {

    public RecyclerView attachmentsList;

    /**
     * Its swipeEnabled flag follows formField.editable on every refresh, so deleting by swipe
     * works only for an editable field.
     */
    public DeleteSwipeCallback touchHelper;

    /**
     * Обработчик кликов на кнопках удаления/изменения документа
     * и подключения/отключения присоединяемых файлов
     */
    public final AttachmentActionListener listener5;

    public CreditFilesFieldView(Context context, CreditDocsListField formField,
                                FieldViewCallbacks fieldsListener,
                                AttachmentActionListener listener5) {
        super(context, formField, fieldsListener);

        this.listener5 = listener5;
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_credit_files_block;
    }

    @Override
    public final void bindViews() {
        attachmentsList = findViewById(ViewIds.attachmentsList);

        // This view is the adapter's selection callback for swipe deletions, its expand handler
        // for document clicks, and its click listener for attachment names.
        CreditDocsListAdapter adapter = new CreditDocsListAdapter();
        adapter.selectionListener = this;
        adapter.expandHandler = this;
        adapter.attachmentClickListener = this;
        attachmentsList.setAdapter(adapter);

        // The helper must exist before updateVisibility runs, because updateVisibility writes its
        // swipeEnabled flag.
        touchHelper = new DeleteSwipeCallback(adapter);

        final ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(attachmentsList);

        // The divider is added in bindViews rather than in updateVisibility, so refreshing the
        // list does not add further decorations.
        SimpleDividerDecoration divider = new SimpleDividerDecoration(getContext(), DimenIds.large_horizontal_margin, true, 1);
        attachmentsList.addItemDecoration(divider);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        touchHelper.swipeEnabled = formField.editable;
        if (attachmentsList.getAdapter() != null) {
            CreditDocsListAdapter adapter = (CreditDocsListAdapter) attachmentsList.getAdapter();
            // The list is rebuilt on every refresh, with expanded ids, errors and the checkable
            // flag handed over before the items are added. formField must be a
            // CreditDocsListField.
            adapter.clear();
            CreditDocsListField cff = (CreditDocsListField) formField;
            adapter.expandedIds = cff.remarkedIndexes;
            adapter.attachmentErrors = cff.remarkedAttributes;
            adapter.checkable = cff.remarksApplied;
            adapter.addItems(cff.documents);
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener5 != null) {
            int id = view.getId();
            switch (id) {
                // Only clicks on an attachment name are handled; other ids fall through and do
                // nothing. The click is also dropped when the name view is not inside a row of
                // this list.
                case R.id.attachment_name:
                    //Нажатие на имя вложения
                    if (attachmentsList.findContainingItemView(view) == null)
                        return;

                    // The attachment is taken from the view's tag under the listItem key. It is
                    // sent in a one-entry Bundle under "DATA", with NO_POSITION in place of a row
                    // index. An untagged view sends nothing.
                    DocumentAttachment attachment = (DocumentAttachment) view.getTag(ViewIds.listItem);
                    if (attachment != null) {
                        Bundle bundle = new Bundle(1);
                        bundle.putParcelable("DATA", attachment);
                        listener5.onActionButtonClick(this, RecyclerView.NO_POSITION, bundle);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onDeleteItem(int position) {
        // The position is only forwarded; the document is not removed from the adapter here.
        if (listener5 != null) {
            listener5.onDeleteButtonClick(this, position);
        }
    }

    @Override
    public final void onDocumentClick(int position) {
        if (listener5 != null) {
            listener5.onActionButtonClick(this, position);
        }
    }
}
