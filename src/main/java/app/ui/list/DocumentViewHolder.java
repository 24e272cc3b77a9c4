/*
 * Holds one document row's views: the date text and the masked credit and debit amounts. They are
 * looked up by id once in the constructor, so a recycled holder is rebound without searching its
 * layout again.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;

public final class DocumentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TextViewMasked creditView;
    public final TextViewMasked debitView;

    public DocumentViewHolder(View view) {
        super(view);
        this.dateView = (TextView) view.findViewById(ViewIds.date);
        this.creditView = (TextViewMasked) view.findViewById(ViewIds.credit);
        this.debitView = (TextViewMasked) view.findViewById(ViewIds.debit);
    }
}
