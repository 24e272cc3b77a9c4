/*
 * Shows a form field's list of accounts in a RecyclerView with swipe-to-delete and an add row.
 * bindViews creates the adapter, makes this view its selection listener and attaches a
 * DeleteSwipeCallback, then calls updateVisibility. updateVisibility refills the adapter from
 * AccountsField.accounts and enables swipe and the add row only when the field is editable. Swipe
 * deletions are passed to the AttachmentActionListener by position, and taps on the add row go to
 * the field callbacks.
 */
package app.valdalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AccountListAdapter;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.ui.list.SelectableAdapter;
import app.dalrelix.DeleteSwipeCallback;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.AccountsField;

import listeners.AttachmentActionListener;
import app.callbacks.AttachmentsCallback;
import app.callbacks.FieldViewCallbacks;

public final class AccountsFieldView extends BaseFormField implements AttachmentsCallback, View.OnClickListener {

    public RecyclerView accountList;
    public View addAccountLayout;
    public DeleteSwipeCallback touchHelper;
    public final AttachmentActionListener listener2;

    public AccountsFieldView(Context context, AccountsField field, FieldViewCallbacks listener, AttachmentActionListener listener2) {
        super(context, field, listener);
        this.listener2 = listener2;
    }

    @Override
    public final void bindViews() {
        addAccountLayout = findViewById(ViewIds.add_account_layout);

        accountList = findViewById(ViewIds.accountList);
        SelectableAdapter adapter = new AccountListAdapter();
        adapter.selectionListener = this;
        accountList.setAdapter(adapter);

        // updateVisibility sets swipeEnabled on this object, so it must exist before the call
        // below.
        touchHelper = new DeleteSwipeCallback(adapter);
        new androidx.recyclerview.widget.ItemTouchHelper(touchHelper).attachToRecyclerView(accountList);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        touchHelper.swipeEnabled = formField.editable;

        // The adapter is cleared and refilled on every update, so the rows follow the field's
        // current accounts list.
        if (accountList.getAdapter() != null) {
            AccountListAdapter adapter = (AccountListAdapter) accountList.getAdapter();
            adapter.clear();

            AccountsField field = (AccountsField) formField;

            adapter.addItems(field.accounts);
        }

        addAccountLayout.setOnClickListener(formField.editable ? this : null);
        addAccountLayout.setVisibility(formField.editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDeleteItem(int position) {
        // Only the position is reported here, and the list itself is not changed; with no
        // listener2 the swipe reaches nobody.
        if (listener2 != null) {
            listener2.onDeleteButtonClick(AccountsFieldView.this, position);
        }
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_accounts;
    }

    @Override
    public final void onClick(View v) {
        // With no listener, taps are ignored, and only the add row's id is handled.
        if (listener != null) {
            if (v.getId() == ViewIds.add_account_layout) {
                Keyboard.clearFocusAndHideKeyboard((Activity) v.getContext());
                listener.onClick(AccountsFieldView.this);
            }
        }
    }
}
