/*
 * Row holder that wraps its non-scrolling list view in a click helper and hands the helper the
 * selection listener given at construction.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.NonScrollableListView;

import app.screens2.SelectionListener;

public final class NonScrollableListHolder extends RecyclerView.ViewHolder {
    public final androidx.appcompat.widget.DocumentCategoriesClickListener listHelper;

    public NonScrollableListHolder(View itemView, SelectionListener listener) {
        super(itemView);
        // The item view must itself be the NonScrollableListView, or this cast fails.
        NonScrollableListView listView = (NonScrollableListView) itemView;
        listHelper = new androidx.appcompat.widget.DocumentCategoriesClickListener(listView);
        listHelper.c = listener;
    }
}
