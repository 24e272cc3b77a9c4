/*
 * Keeps the y_2 object that y_2.e builds from a header row; SbpOperationsAdapter reads it when
 * binding Totals rows.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

public final class StatementHeaderHolder extends RecyclerView.ViewHolder {
	public final y_2 binding;

	public StatementHeaderHolder(View itemView) {

		super(itemView);
		binding = y_2.e(itemView);
	}
}
