/*
 * Holds the views of one account row in a RecyclerView list: the account, customer and ground
 * texts, a masked amount view and an image, each looked up once by id when the holder is built.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;

public final class AccountInfoViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView accountView;
    public final TextView customerView;
    public final TextView groundView;
    public final TextViewMasked amountView;
    public final ImageView imageView;

    /**
     * Lookups are unchecked, so an id missing from the layout leaves that field null.
     */
    public AccountInfoViewHolder(View view) {
        super(view);
        this.accountView = (TextView) view.findViewById(ViewIds.account);
        this.customerView = (TextView) view.findViewById(ViewIds.customer);
        this.groundView = (TextView) view.findViewById(ViewIds.ground);
        this.amountView = (TextViewMasked) view.findViewById(ViewIds.amount);
        this.imageView = (ImageView) view.findViewById(ViewIds.image);
    }
}
