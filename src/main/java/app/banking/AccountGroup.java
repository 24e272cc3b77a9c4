/*
 * Holds a header reference and a raw list of items, and hands out those items sorted by
 * AdvancedServiceItem's comparator as a read-only view.
 */
package app.banking;

import comparators.ByIndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AccountGroup
{

    public static final ByIndexComparator SORT_ORDER = new ByIndexComparator(10);
    public final ArrayList items = new ArrayList();
    public final DocumentRef header;
    public boolean sorted;

    public AccountGroup(DocumentRef ref)
    {
        header = ref;
    }

    public final List getSortedItems()
    {
        List list = items;
        // The sort runs on the items list itself, so it reorders items in place; the returned view
        // is not a copy and shows later changes to items.
        Collections.sort(list, AdvancedServiceItem.SORT_ORDER);
        return Collections.unmodifiableList(list);
    }
}
