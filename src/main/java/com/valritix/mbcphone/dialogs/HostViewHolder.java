/*
 * Wraps one host-list row and finds its CheckedTextView by ViewIds.host once, so binding code does
 * not have to search the view tree again.
 */
package com.valritix.mbcphone.dialogs;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class HostViewHolder extends RecyclerView.ViewHolder {
    public final CheckedTextView hostName;
    public HostViewHolder(View itemView) {
        super(itemView);
        hostName = itemView.findViewById(ViewIds.host);
    }
}
