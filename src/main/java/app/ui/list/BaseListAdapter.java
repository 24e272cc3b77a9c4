/*
 * Base RecyclerView adapter that keeps one items list in one of two layouts chosen by kind. With
 * kind 0, every pair but the last gives one row through its value, and the last pair's value is a
 * list whose elements follow as further rows. With any other kind, items is a plain row list. In
 * both layouts a trailing load-more row is counted when enabled. Subclasses supply view creation
 * and binding and read rows through getItem.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import app.sync.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    // 0: items are name/value pairs whose last value is a list of rows; otherwise a plain list
    public final int kind;

    public BaseListAdapter(int kind) {
        this.kind = kind;
    }

    public List items;
    public boolean loadMoreEnabled;

    /**
     * With kind 0, positions before the last pair map to pair values, and later ones map into the
     * last group at position minus (size - 1): with 3 pairs, position 3 gives group index 1.
     */
    public Object getItem(int itemId) {
        switch (this.kind) {
            case 0:
                Object choice;
                if (itemId < items.size() - 1) {
                    choice = ((NameValuePair) items.get(itemId)).value;
                } else {
                    // A null last group yields null here rather than throwing.
                    List lastGroup = (List) ((NameValuePair) items.get(items.size() - 1)).value;
                    if (lastGroup != null) {
                        choice = lastGroup.get(itemId - items.size() + 1);
                    } else
                        choice = null;
                }
                return choice;
            default:
                return items.get(itemId);
        }
    }

    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {
        switch (this.kind) {
            case 0:
                // With kind 0, the flag changes the count, but no change notification is sent
                // here.
                if (this.loadMoreEnabled != loadMoreEnabled) {
                    this.loadMoreEnabled = loadMoreEnabled;
                }
                return;
            default:
                if (this.loadMoreEnabled != loadMoreEnabled) {
                    this.loadMoreEnabled = loadMoreEnabled;
                    notifyDataSetChanged();
                }
        }
    }

    /**
     * Assumes the kind 0 layout whatever kind is set, and reads items with no null check.
     */
    public void replaceItem(int itemId, Object item) {
        // An earlier position gets a new pair that keeps the old name.
        if (itemId < items.size() - 1) {
            String name = (String) ((NameValuePair) items.get(itemId)).name;
            items.set(itemId, new NameValuePair(name, item));
            notifyItemChanged(itemId);
        } else {
            // Any position at or past the last pair adds the given rows to the last group instead
            // of replacing it, so paged rows accumulate: a group of 4 plus 2 new rows becomes 6.
            int groupId = items.size() - 1;
            List oldGroup = (List) ((NameValuePair) items.get(groupId)).value;
            List newItems = (List) item;
            List newGroup;
            // A null group is replaced by a new list stored under the same name, so the pair
            // exists before rows are added to it.
            if (oldGroup == null) {
                newGroup = new ArrayList<>();
                String name = (String) ((NameValuePair) items.get(groupId)).name;
                items.set(groupId, new NameValuePair(name, newGroup));
            } else
                newGroup = oldGroup;
            if (newItems != null)
                newGroup.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * The rows from positionStart on, itemCount of them, were cleared from the list: they leave it.
     */
    public final void notifyRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public int getItemViewType(int itemId) {
        switch (this.kind) {
            case 1:
                // Only kind 1 gives the last position type 1 when load more is on, and only kind 1
                // uses that type.
                return itemId == getItemCount() - 1 && loadMoreEnabled ? 1 : 0;
            default:
                return 0;
        }
    }

    public final List getItems() {
        switch (this.kind) {
            case 1:
                return items;
            default:
                return items;
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * The argument must be a List or null; null leaves the list unchanged but still sends a
     * refresh.
     */
    public void addItems(Object items) {
        if (this.items == null)
            this.items = new ArrayList<>();
        if (items != null)
            this.items.addAll((List) items);
        notifyDataSetChanged();
    }

    public void clear() {
        // With items null, getItemCount reports 0 for every kind.
        items = null;
        loadMoreEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        switch (this.kind) {
            case 0:
                int count = 0;
                // Example: 3 pairs whose last group holds 4 rows give 2 + 4 = 6 rows, or 7 with
                // load more; an empty or null group gives 2.
                if (items != null && !items.isEmpty()) {
                    List group = (List) ((NameValuePair) items.get(items.size() - 1)).value;
                    if (group != null && !group.isEmpty()) {
                        count = items.size() - 1 + group.size();
                    } else {
                        count = items.size() - 1;
                    }
                    if (loadMoreEnabled)
                        count++;
                }
                return count;
            default:
                int size = items != null ? items.size() : 0;
                // Load more adds a row only when there is at least one item, so an empty list
                // never shows that row alone.
                return loadMoreEnabled && size > 0 ? size + 1 : size;
        }
    }
}
