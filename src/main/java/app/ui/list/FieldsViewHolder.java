/*
 * Recycler row holder that looks up the row's NonScrollableListView once, at construction, so
 * binding code can fill the fields list without searching the view again.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.NonScrollableListView;

import app.resources2.ViewIds;

public final class FieldsViewHolder extends RecyclerView.ViewHolder {

    public final NonScrollableListView fieldsList;

    public FieldsViewHolder(View itemView) {
        super(itemView);
        fieldsList = (NonScrollableListView)itemView.findViewById(ViewIds.fieldsList);
    }
}
