/*
 * Holds a search header row for a RecyclerView, exposing only the item view itself.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class SearchHeaderHolder extends RecyclerView.ViewHolder {

	public SearchHeaderHolder(View header) {

		super(header);

		header.findViewById(ViewIds.icon_search);
	}
}
