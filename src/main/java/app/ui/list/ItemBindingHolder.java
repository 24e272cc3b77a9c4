package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.mbc.screens.MultiHolder;

public final class ItemBindingHolder extends t1_2 {
    public final MultiHolder binding;

    public ItemBindingHolder(final View itemView) {
        super(itemView);
        // The lookup is done once per holder, by MultiHolder.bindContractorView.
        binding = MultiHolder.bindContractorView(itemView);
    }
}
