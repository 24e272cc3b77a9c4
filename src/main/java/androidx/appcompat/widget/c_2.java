package androidx.appcompat.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import app.banking.SparseCounter;
import app.resources2.ViewIds;
import app.screens2.OnItemPickedListener;
import app.ui.list.DocumentStatusAdapter;
import com.valritix.mbcphone.view.NonScrollableListView;

/**
 * Shows the document categories of a list with their counts in a NonScrollableListView and tells
 * the listener c (an OnItemPickedListener) which category was tapped.
 */
public final class c_2 implements View.OnClickListener {
    public final NonScrollableListView listView;
    public final DocumentStatusAdapter adapter;
    public Object c;

    public c_2(NonScrollableListView listView) {
        this.listView = listView;
        this.adapter = new DocumentStatusAdapter(listView.getContext());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /** Shows one row per category, in the map's order; each value is the category's count. */
    public final void render(Map params) {
        ArrayList counters = new ArrayList();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                SparseCounter counter = new SparseCounter();
                counter.label = String.valueOf(e.getKey());
                Object value = e.getValue();
                int count = 0;
                if (value instanceof Number) {
                    count = ((Number) value).intValue();
                } else if (value != null) {
                    try {
                        count = Integer.parseInt(value.toString().trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                counter.counts.put(0, count);
                counters.add(counter);
            }
        }
        adapter.items = counters;
        adapter.notifyDataSetChanged();
    }

    public final void setCounts(Map totals) {
        render(totals);
    }

    public final void a(Map counts) {
        render(counts);
    }

    @Override
    public void onClick(View view) {
        if (c instanceof OnItemPickedListener) {
            ((OnItemPickedListener) c).onItemPicked((String) adapter.getItem((Integer) view.getTag(ViewIds.ITEM_INDEX)));
        }
    }
}
