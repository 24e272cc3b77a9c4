/*
 * Feeds a list of form fields to a list view, building each position's view from the context, the
 * field, the field callbacks and the attachment actions. The adapter keeps the DataSetObserver
 * registered most recently. updateField uses it to queue a row position on a NonScrollableListView
 * observer and then calls notifyDataSetChanged to redraw that field. GroupedFieldsAdapter creates
 * one of these for every group card it binds.
 */
package app.ui.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import listeners.AttachmentActionListener;
import app.callbacks.FieldViewCallbacks;

import com.valritix.mbcphone.view.NonScrollableListView;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.List;

public final class FieldListAdapter extends BaseAdapter {
    public AttachmentActionListener fieldActions;
    public List fields;
    public DataSetObserver observer;
    public final Context context;
    public final FieldViewCallbacks fieldCallbacks;

    public FieldListAdapter(Context context, FieldViewCallbacks callback) {
        this.context = context;
        this.fieldCallbacks = callback;
    }

    /**
     * A nested field resolves to its outermost container. Nothing happens if that one is not
     * in the list, or if the observer is not a NonScrollableListView observer.
     */
    public final void updateField(FormFieldBase f) {
        // Example: a field whose parent is container B, which is itself inside container A, is
        // looked up as A; a field with no parent is looked up as itself.
        List fields;
        if (f.getParent() != null) {
            fields = this.fields;
            FieldContainer currentField = f.getParent();
            f = currentField;
            // the list shows the outermost container of a nested field
            while (true) {
                currentField = currentField.parent;
                if (currentField == null) {
                    break;
                }
                f = currentField;
            }
        } else {
            fields = this.fields;
        }

        // indexOf compares with equals, so an outermost container that is not held in fields gives
        // -1 and nothing is queued.
        int index = fields.indexOf(f);
        if (index >= 0) {
            DataSetObserver observer = this.observer;
            if (observer != null && observer instanceof NonScrollableListView.DataSetObserver) {
                NonScrollableListView.DataSetObserver listObserver = (NonScrollableListView.DataSetObserver) observer;
                Integer position = index;
                // pendingRemovals is guarded by the observer's own lock.
                synchronized (listObserver) {
                    listObserver.pendingRemovals.add(position);
                }
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final int getCount() {
        List fields = this.fields;
        return fields != null ? fields.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        // There is no bounds or null check here: fields must be set and the index must be in
        // range.
        return (FormFieldBase) this.fields.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FormFieldBase f = (FormFieldBase) this.fields.get(position);
        AttachmentActionListener fieldActions = this.fieldActions;
        return androidx.lifecycle.u0_2.s(this.context, f, this.fieldCallbacks, fieldActions);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Only the last registered observer is kept, and it is the one that updateField reports
        // to.
        this.observer = observer;
        super.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // The stored observer is cleared whichever observer is passed in.
        this.observer = null;
        super.unregisterDataSetObserver(observer);
    }
}
