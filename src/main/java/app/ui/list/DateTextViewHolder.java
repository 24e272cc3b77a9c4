/*
 * Holds a row's date TextView, looked up once at creation so that binding does not search the view
 * tree again.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class DateTextViewHolder extends RecyclerView.ViewHolder {

    public final TextView dateView;

    public DateTextViewHolder(@NonNull final View view) {
        super(view);

        dateView = view.findViewById(ViewIds.date);
    }
}
