package androidx.appcompat.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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
public final class DocumentCategoriesClickListener implements View.OnClickListener {
    public final NonScrollableListView listView;
    public final DocumentStatusAdapter adapter;
    public Object c;

    public DocumentCategoriesClickListener(NonScrollableListView listView) {
        this.listView = listView;
        this.adapter = new DocumentStatusAdapter(listView.getContext());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Shows one row per category, ordered by the category's place on the page (its count). params
     * maps each document type to its categories (SparseCounter: label, place, a count per status),
     * as the count request gives them; a category of several types shows the sum of their counts.
     */
    public final void render(Map params) {
        LinkedHashMap<String, SparseCounter> byLabel = new LinkedHashMap<>();
        if (params != null) {
            for (Object value : params.values()) {
                if (!(value instanceof List)) {
                    continue;
                }
                for (Object item : (List) value) {
                    SparseCounter counter = (SparseCounter) item;
                    SparseCounter merged = byLabel.get(counter.label);
                    if (merged == null) {
                        merged = new SparseCounter();
                        merged.label = counter.label;
                        merged.count = counter.count;
                        byLabel.put(counter.label, merged);
                    }
                    merged.counts.put(merged.counts.size(), counter.getTotal());
                }
            }
        }
        ArrayList counters = new ArrayList(byLabel.values());
        Collections.sort(counters, (left, right) -> Integer.compare(((SparseCounter) left).count, ((SparseCounter) right).count));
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
