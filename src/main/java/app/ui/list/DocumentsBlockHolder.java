/*
 * Wraps a row, which must be a NonScrollableListView, in a list adapter, and decides once whether
 * the main-page documents block is enabled.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.NonScrollableListView;

import app.banking.ConfigKey;

public final class DocumentsBlockHolder extends RecyclerView.ViewHolder {
    public final boolean isDocumentsBlockEnabled;
    public final androidx.appcompat.widget.DocumentCategoriesClickListener listAdapter;

    public DocumentsBlockHolder(View view) {
        super(view);
        androidx.appcompat.widget.DocumentCategoriesClickListener nonScrollableListAdapter = new androidx.appcompat.widget.DocumentCategoriesClickListener((NonScrollableListView) view);
        this.listAdapter = nonScrollableListAdapter;
        // The flag is read from the push manager's functionality settings when the holder is
        // created, so a later change to the settings does not reach an existing holder.
        FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getSettings();
        this.isDocumentsBlockEnabled = android.support.v4.media.session.e_2.v(ConfigKey.UI_MAIN_PAGE_BLOCK_DOCUMENTS, functionalitySettings, "UI", "2");
    }
}
