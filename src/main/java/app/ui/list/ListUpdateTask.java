/*
 * Expands or collapses an account group in the service list adapter, packaged as a Runnable that
 * edits the adapter's shared item list.
 */
package app.ui.list;

import app.banking.AccountGroup;

public final class ListUpdateTask implements Runnable {
    public final ServiceListAdapter adapter;
    public final boolean remove;
    public final int position;

    public ListUpdateTask(ServiceListAdapter adapter, final boolean remove, final int position) {
        this.adapter = adapter;
        this.remove = remove;
        this.position = position;
    }

    @Override
    public void run() {
        // Does nothing while the adapter's recyclerView field is null.
        if (adapter.recyclerView != null) {
            if (remove) {
                AccountGroup accountGroup = (AccountGroup) adapter.getItem(position);
                // Children are taken to sit directly after the group row, so the removed range
                // starts at position + 1. Observers are notified only if the list changed.
                if (adapter.items.removeAll(accountGroup.getSortedItems())) {
                    adapter.notifyItemRangeRemoved(position + 1, accountGroup.getSortedItems().size());
                }
            } else {
                AccountGroup accountGroup = (AccountGroup) adapter.getItem(position);
                // Insert right after the group: a group at 3 with 2 sorted children fills
                // positions 4 and 5.
                int index = position + 1;
                if (adapter.items.addAll(index, accountGroup.getSortedItems())) {
                    // notify the adapter's observers about the inserted range
                    adapter.notifyItemRangeInserted(index, accountGroup.getSortedItems().size());
                }
            }
        }
    }
}
