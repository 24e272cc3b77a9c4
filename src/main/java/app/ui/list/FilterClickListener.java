/*
 * Click handler for a PushHistoryAdapter filter entry. It stores -1 as selectedPosition when
 * selectAll is set, otherwise its fixed position, and then redraws every row.
 */
package app.ui.list;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {

	public final PushHistoryAdapter owner;
	public final boolean selectAll;
	public final int position;

	public FilterClickListener(PushHistoryAdapter adapter, boolean selectAll, int position) {
		this.owner = adapter;
		this.selectAll = selectAll;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		PushHistoryAdapter adapter = owner;
		adapter.getClass();
		adapter.selectedPosition = selectAll
				? -1
				: position;
		adapter.notifyDataSetChanged();
	}
}
