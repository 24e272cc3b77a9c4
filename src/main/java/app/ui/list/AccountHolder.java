/*
 * Caches a row's account text, amount text and alert icon, each found once by id at construction;
 * a field is null when the layout has no view with that id.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class AccountHolder extends RecyclerView.ViewHolder {
    public final TextView accountView;
    public final TextView amountView;
    public final View alertIcon;

    public AccountHolder(View view) {
        super(view);
        this.accountView = (TextView) view.findViewById(ViewIds.account);
        this.amountView = (TextView) view.findViewById(ViewIds.amount);
        this.alertIcon = view.findViewById(ViewIds.icon_alert);
    }
}
