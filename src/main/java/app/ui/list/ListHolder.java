/*
 * Wraps a row whose root is a NonScrollableListView in a DocumentCategoriesClickListener, passes
 * the selection listener into it and keeps it as listAdapter.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.DocumentCategoriesClickListener;
import androidx.recyclerview.widget.RecyclerView;

import app.screens2.SelectionListener;

import com.valritix.mbcphone.view.NonScrollableListView;

public final class ListHolder extends RecyclerView.ViewHolder {

    public ListHolder(View view, SelectionListener listener) {
        super(view);

        // The root view must itself be the list, or this cast fails.
        final NonScrollableListView listView = (NonScrollableListView) view;
        this.listAdapter = new DocumentCategoriesClickListener(listView);
        this.listAdapter.c = listener;
    }

    public final DocumentCategoriesClickListener listAdapter;
}
