package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.resources2.ViewIds;

/**
 * Keeps no references to header children.
 */
public final class SearchHeaderHolder extends t1_2 {

	public SearchHeaderHolder(View header) {

		super(header);

		header.findViewById(ViewIds.icon_search);
	}
}
