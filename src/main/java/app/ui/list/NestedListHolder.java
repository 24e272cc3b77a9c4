package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.NonScrollableListView;

import app.screens2.SelectionListener;

/**
 * The root must be a NonScrollableListView. The selection listener is given to its adapter once,
 * at construction.
 */
public final class NestedListHolder extends RecyclerView.ViewHolder {
    public final androidx.appcompat.widget.DocumentCategoriesClickListener listAdapter;

    public NestedListHolder(View view, SelectionListener selectionListener) {
        super(view);
        androidx.appcompat.widget.DocumentCategoriesClickListener nonScrollableListAdapter = new androidx.appcompat.widget.DocumentCategoriesClickListener((NonScrollableListView) view);
        this.listAdapter = nonScrollableListAdapter;
        nonScrollableListAdapter.c = selectionListener;
    }
}
