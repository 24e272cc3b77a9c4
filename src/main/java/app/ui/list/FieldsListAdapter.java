/*
 * Presents a field list as one RecyclerView row whose NonScrollableListView gets a
 * FieldListAdapter on each bind. setItems2 stores the list and rebuilds the name map that
 * getFieldMap exposes. refreshField later pushes one changed field into the list adapter of the
 * row that is laid out.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.NonScrollableListView;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows every field in one row holding a non-scrolling list. fieldsByName indexes the FormFields
 * by name, including those nested in FieldContainer.
 */
public abstract class FieldsListAdapter extends RecyclerView.Adapter implements FieldsAdapter {

	public final HashMap fieldsByName = new HashMap<>();
	public RecyclerView recyclerView;
	public List items2;
	public FieldViewCallbacks callbacks;

	@Override
	public final Map getFieldMap() {
		return fieldsByName;
	}

	@Override
	public final int getItemCount() {
		// A non-null but empty list still yields one row; null yields none.
		return items2 != null ? 1 : 0;
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		NonScrollableListView listView = ((FieldsViewHolder) holder).fieldsList;

		// A new list adapter is built on every bind with the current callbacks. Fields are
		// assigned after setAdapter, and notifyDataSetChanged then makes the list read them.
		FieldListAdapter listAdapter = new FieldListAdapter(listView.getContext(), callbacks);
		listView.setAdapter(listAdapter);
		listAdapter.fields = this.items2;
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Recurses through nested ranges. A child that is neither FormField nor FieldContainer
	 * throws ClassCastException. A duplicate name overwrites the earlier entry.
	 */
	public final void collectFields(FieldContainer range) {

		for (FormFieldBase field : (ArrayList<FormFieldBase>) range.children) {

			if (field instanceof FormField) {
				fieldsByName.put(field.getName(), (FormField) field);
				continue;
			}
			collectFields((FieldContainer) field);
		}
	}

	public final void refreshField(FormField field) {

		// Needs onAttachedToRecyclerView to have stored recyclerView. If row 0 is not laid out,
		// the change is dropped here and shows only through a later bind.
		View view = recyclerView.getLayoutManager().findViewByPosition(0);
		if (view == null) {
			return;
		}

		NonScrollableListView listView = (NonScrollableListView) view.findViewById(ViewIds.fieldsList);
		((FieldListAdapter) listView.getAdapter()).updateField(field);
	}

	public final void setItems2(List fields) {
		items2 = fields;

		HashMap fieldsByName = this.fieldsByName;
		// Cleared first so names from the previous list never linger, and a null list leaves the
		// map empty.
		fieldsByName.clear();

		if (fields == null) {
			return;
		}

		// Top-level entries that are neither FieldContainer nor FormField are skipped.
		for (FormFieldBase field : (List<FormFieldBase>) fields) {
			if (field instanceof FieldContainer) {
				collectFields((FieldContainer) field);
				continue;
			}
			if (field instanceof FormField) {
				fieldsByName.put(field.getName(), (FormField) field);
			}
		}
	}
}
