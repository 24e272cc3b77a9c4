package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.t1_2;

/**
 * The binding is created once per inflated header. SbpOperationsAdapter reads it on every bind.
 */
public final class StatementHeaderHolder extends t1_2 {
	public final y_2 binding;

	public StatementHeaderHolder(View itemView) {

		super(itemView);
		binding = y_2.e(itemView);
	}
}
