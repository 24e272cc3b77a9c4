/*
 * Extends BaseListAdapter with a merge step after an item is replaced. Subclasses decide through
 * isMergeable which group names qualify, and for those groups the list of values has its Totals
 * collapsed by code.
 */
package app.ui.list;

import app.sync.NameValuePair;
import app.banking.Totals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GroupedListAdapter extends BaseListAdapter {
    /**
     * Receives the name of the NameValuePair that now sits at the replaced position.
     */
    public abstract boolean isMergeable(String name);

    @Override
    public void replaceItem(int position, Object newItem) {
        super.replaceItem(position, newItem);
        if(this.isMergeable((String)((NameValuePair)items.get(position)).name)) {
            List list = (List)((NameValuePair)this.items.get(position)).value;
            List tempList = new ArrayList();
            Totals t;
            // Totals with the same code are merged into the first one
            for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                newItem = iterator.next();
                if(newItem instanceof Totals) {
                    t = (Totals)newItem;
                    String code = t.code;
                    Iterator existing = tempList.iterator();

                    Object o;
                    Totals curTotals;
                    do {
                        if(!existing.hasNext()) {
                            curTotals = null;
                            break;
                        }

                        o = existing.next();
                    } while(!(o instanceof Totals) || !code.equals((curTotals = (Totals)o).code));

                    // accumulate is called on the Totals already kept, which is the same object
                    // the old list still holds. Example: RUB, USD, RUB becomes RUB (with the
                    // second folded in), USD; values that are not Totals keep their place.
                    if(curTotals != null) {
                        curTotals.accumulate(t);
                        continue;
                    }
                }

                tempList.add(newItem);
            }

            // Equal sizes mean nothing was merged, so the group is left untouched and no refresh
            // is sent.
            if(list.size() != tempList.size()) {
                String name = (String)((NameValuePair)this.items.get(position)).name;
                this.items.remove(position);
                this.items.add(position, new NameValuePair(name, tempList));
                this.notifyDataSetChanged();
            }
        }

    }

    public GroupedListAdapter() {
        super(0);
    }
}
