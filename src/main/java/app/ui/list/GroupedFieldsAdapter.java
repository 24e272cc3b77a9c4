/*
 * Shows form fields grouped into cards. setFields takes the groups mapped to their field lists,
 * plus a key-to-field map. It indexes range fields and fields that share a group name, then
 * rebuildGroups keeps only the visible groups, in the same order. Each bound card gets a new
 * FieldListAdapter for its group's fields inside a NonScrollableListView. updateField finds the
 * card for a field's group and either forwards the update to that card's nested adapter or asks
 * for the card to be rebound. getItemCount treats sortedGroups as empty until setFields has run.
 */
package app.ui.list;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.AttachmentActionListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.NonScrollableListView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class GroupedFieldsAdapter extends RecyclerView.Adapter implements FieldsAdapter {

    public FieldViewCallbacks fieldSource;
    public AttachmentActionListener fieldActions;
    public SortedMap groups;
    /**
     * Holds the visible subset of groups, sorted with the same comparator; its key order defines
     * the adapter positions.
     */
    public TreeMap sortedGroups;
    public Map fieldsByKey;
    /**
     * Range fields keyed by their name, rebuilt on each setFields call.
     */
    public HashMap lookupFields;
    public RecyclerView recyclerView;
    public Handler handler;
    /**
     * Fields listed under their groupName; it stays null until a field with a non-empty groupName
     * is seen.
     */
    public Map linkedFields;
    public final androidx.appcompat.widget.c3_2 clickListener = new androidx.appcompat.widget.c3_2(4, this);

    @Override
    public final Map getFieldMap() {
        return this.fieldsByKey;
    }

    @Override
    public final int getItemCount() {
        TreeMap sortedGroups = this.sortedGroups;
        return sortedGroups == null ? 0 : sortedGroups.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView is kept for updateField, which does nothing while the adapter is
        // detached and this field is null.
        this.recyclerView = recyclerView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // The key set is copied into a list on every bind to turn a position into its group;
        // indexOfGroup uses the same order, so the two stay in step.
        GroupField groupField = (GroupField) new ArrayList<>(this.sortedGroups.keySet()).get(position);
        androidx.fragment.app.g_2 binding = groupHolder.binding;
        ((StyledLinearLayout) binding.e).setVisibility(!TextUtils.isEmpty(groupField.title) ? View.VISIBLE : View.GONE);
        ((NonScrollableListView) binding.d).setVisibility(groupField.collapsed ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(groupField.title)) {
            ((StyledAppCompatTextView) binding.f).setText(groupField.title.toUpperCase());
            ViewUtils.setCollapsedIcon((ImageView) binding.c, groupField.collapsed);
            ((ImageView) binding.c).setTag(ViewIds.ITEM_INDEX, Integer.valueOf(position));
            ((ImageView) binding.c).setOnClickListener(this.clickListener);
        }

        List fields = (List) this.sortedGroups.get(groupField);
        // A new adapter is made on every bind. setAdapter runs before the fields are assigned, and
        // notifyDataSetChanged then fills the list.
        FieldListAdapter fieldListAdapter = new FieldListAdapter(((NonScrollableListView) binding.d).getContext(), this.fieldSource);
        fieldListAdapter.fieldActions = this.fieldActions;
        ((NonScrollableListView) binding.d).setAdapter(fieldListAdapter);
        fieldListAdapter.fields = fields;
        fieldListAdapter.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.document_fields_group_card, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView detachedView) {
        this.recyclerView = null;
        this.handler = null;
    }

    public final int indexOfGroup(GroupField field) {
        return new ArrayList<>(this.sortedGroups.keySet()).indexOf(field);
    }

    public final void updateField(FormFieldBase field) {
        // A group that is hidden or not in sortedGroups gives -1, so nothing is updated.
        int index = this.indexOfGroup(field.getGroup());
        if (index >= 0) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // findViewByPosition returns null for a card that is not laid out at the moment.
                // When the card is found, its nested FieldListAdapter redraws just the row for
                // this field.
                View groupView = recyclerView.getLayoutManager().findViewByPosition(index);
                // notifyItemChanged is skipped during a layout pass, because RecyclerView rejects
                // adapter notifications while it is computing layout.
                if (groupView == null) {
                    // the group card is not laid out, so rebind it when possible
                    if (!this.recyclerView.isComputingLayout()) {
                        this.notifyItemChanged(index);
                    }
                    return;
                }
                ((FieldListAdapter) ((NonScrollableListView) groupView.findViewById(ViewIds.fieldsList)).getAdapter()).updateField(field);
            }
        }
    }

    public final void setFields(SortedMap groups, Map fieldMap) {
        this.groups = groups;
        this.fieldsByKey = fieldMap;
        // containsValue skips a range field object that is already stored. For example, two fields
        // pointing to the same range field R named period leave a single entry, period mapped to
        // R.
        this.lookupFields = new HashMap<>();
        this.linkedFields = null;
        for (FormField f : (Collection<FormField>) this.fieldsByKey.values()) {
            FieldContainer rangeField = f.rangeField;
            if (rangeField != null && !this.lookupFields.containsValue(rangeField)) {
                this.lookupFields.put(f.rangeField.name, f.rangeField);
            }
            if (!TextUtils.isEmpty(f.groupName)) {
                Map linkedFields = this.linkedFields;
                // linkedFields is created on first need and rebuilt on each call, so earlier lists
                // are not kept.
                if (linkedFields == null) {
                    linkedFields = new HashMap<>();
                }
                this.linkedFields = linkedFields;
                if (!linkedFields.containsKey(f.groupName)) {
                    this.linkedFields.put(f.groupName, new ArrayList<>());
                }
                ((List) this.linkedFields.get(f.groupName)).add(f);
            }
        }
        // Groups are rebuilt from the new map so that positions match the new data; no notify call
        // is made here.
        this.rebuildGroups();
    }

    public final void rebuildGroups() {
        // Example: three groups whose middle one is invisible give two positions, 0 for the first
        // group and 1 for the third. All keys of groups must be GroupField instances.
        this.sortedGroups = new TreeMap<>(this.groups.comparator());
        for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
            if (((GroupField) entry.getKey()).visible) {
                this.sortedGroups.put((GroupField) entry.getKey(), (List) entry.getValue());
            }
        }
    }
}
