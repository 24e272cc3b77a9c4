/*
 * Appends a batch of items to the list, folding each incoming Totals whose code matches a Totals
 * already present into that one instead of adding it as a new row.
 */
package app.ui.list;

import app.banking.Totals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MergingListAdapter extends BaseListAdapter {
    // Totals with a code already in the list are merged into the existing one
    @Override
    public void addItems(Object objects) {
        // items is created lazily, so the first batch can start from null.
        if(this.items == null) {
            this.items = new ArrayList();
        }

        if(objects != null) {
            List dataitems = (List)objects;
            Totals t;
            for(Iterator i = dataitems.iterator(); i.hasNext(); ) {
                objects = i.next();
                if(objects instanceof Totals) {
                    t = (Totals)objects;
                    String curcode = t.code;
                    // The search runs over this.items, which grows during the loop, so two Totals
                    // with the same code in one batch also merge: a batch of RUB, RUB adds a
                    // single row.
                    Iterator i1 = this.items.iterator();

                    Object o;
                    Totals tt;
                    do {
                        if(!i1.hasNext()) {
                            tt = null;
                            break;
                        }

                        o = i1.next();
                    } while(!(o instanceof Totals) || !curcode.equals((tt = (Totals)o).code));

                    if(tt != null) {
                        tt.accumulate(t);
                        continue;
                    }
                }

                this.items.add(objects);
            }
        }
        // Called even when objects is null, so a null batch still refreshes the list.
        this.notifyDataSetChanged();
    }

    public MergingListAdapter() {
        super(1);
    }
}
