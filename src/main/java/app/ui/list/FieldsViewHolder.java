package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import com.valritix.mbcphone.view.NonScrollableListView;

import app.resources2.ViewIds;

/**
 * Holder that exposes the row's fieldsList view.
 */
public final class FieldsViewHolder extends t1_2 {

    public final NonScrollableListView fieldsList;

    public FieldsViewHolder(View itemView) {
        super(itemView);
        fieldsList = (NonScrollableListView)itemView.findViewById(ViewIds.fieldsList);
    }
}
