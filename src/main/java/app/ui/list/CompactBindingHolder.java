package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.mbc.screens.MultiHolder;

public final class CompactBindingHolder extends t1_2 {
    public final MultiHolder binding;

    public CompactBindingHolder(final View itemView) {
        super(itemView);
        // Uses bindTransactionView, unlike ItemBindingHolder, which uses bindContractorView.
        binding = MultiHolder.bindTransactionView(itemView);
    }
}
