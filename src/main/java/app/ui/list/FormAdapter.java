/*
 * Supplies field rows whose layout is fixed per adapter instance rather than per row. layoutType 0
 * and 1 select two form layouts, and any other value selects the statement distribution field
 * group card. Every row gets a FieldsViewHolder, and viewType is never consulted.
 */
package app.ui.list;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public final class FormAdapter extends FieldsListAdapter {

    public final int layoutType;

    public FormAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (layoutType) {
            case 0:
                return new FieldsViewHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(LayoutIds.corp_card_limit_layout, parent, false)
                );
            case 1:
                return new FieldsViewHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(LayoutIds.dict_item_edit_form_layout, parent, false)
                );
            // Unknown layout types, such as 2 or -1, leave the switch and use the statement
            // distribution layout below.
            default:
                break;
        }
        return new FieldsViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(LayoutIds.statement_distribution_fields_group_card, parent, false)
        );
    }

}
