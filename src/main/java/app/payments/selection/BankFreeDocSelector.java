/*
 * Decides whether bank free documents can be selected in bulk and collects the ones that qualify.
 * bindDocument turns the feature on only for an editable FreeDocFromBank list with a known
 * category, and shows or hides the host's menu item to match. scanDocuments adds the bankRecordId
 * of each unread free document whose status passes the rules. Every addition and clearSelection
 * report the current count to the selection bar, and startSelection and clearSelection flip
 * selectionActive and ask the refresher to redraw.
 */
package app.payments.selection;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.finance.DocumentFilterState;
import app.map.ListenerRegistry;
import app.screens.BaseFilterFragment;
import ui.selectionbar.SelectionBar;

import com.valritix.mbcphone.structures.BaseDocument;

import java.util.HashSet;
import java.util.List;

public final class BankFreeDocSelector implements SelectionController {

    /**
     * Its tokensByCallback map is checked against document status, and its callbacksByToken map
     * against the list category.
     */
    public final ListenerRegistry rules = new ListenerRegistry(2);
    public final HashSet<String> selectedIds = new HashSet<>();

    public DocumentFilterState documentInfo;
    public SelectionBar countListener;
    public SelectionCallback callback;
    public boolean selectionActive;
    public SelectionRefresher refresher;
    public boolean freeDocActive = false;

    public boolean selectionMode = false;
    public MenuHost menuHost;

    public BankFreeDocSelector() {
    }

    @Override
    public void startSelection() {
        selectionActive = true;

        if (refresher != null) {
            refresher.refresh();
        }
    }

    @Override
    public void clearSelection() {
        selectionActive = false;

        selectedIds.clear();
        if (refresher != null) {
            refresher.refresh();
        }

        if (countListener != null) {
            countListener.updateCount(selectedIds.size(), true);
        }
    }

    /**
     * Reports freeDocActive, the flag bindDocument sets.
     */
    @Override
    public boolean isSelectionActive() {
        return freeDocActive;
    }

    @Override
    public void setSelectionActive(boolean active) {
        selectionMode = active;

        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    /**
     * True only for a FreeDocFromBank document whose status is a key of rules.tokensByCallback and
     * whose WasRead meta field reads as 0; the literal-first equals keeps a null type from
     * throwing.
     */
    public boolean isFreeDocument(@NonNull BaseDocument doc) {
        if ("FreeDocFromBank".equals(doc.getDocumentType())) {
            Integer status = doc.status;
            if (rules.tokensByCallback.containsKey(status)) {
                Integer wasRead = doc
                        .getMetaField("WasRead")
                        .asInteger(0);
                return (wasRead == 0);
            }
        }
        return false;
    }

    public void scanDocuments(@Nullable List<BaseDocument> docs) {
        if (docs == null) {
            return;
        }
        // updateCount runs after every match, even when a repeated bankRecordId leaves the set
        // size unchanged; a null list is ignored.
        for (BaseDocument doc : docs) {
            if (isFreeDocument(doc)) {
                String key = doc.bankRecordId;
                selectedIds.add(key);
                if (countListener != null) {
                    countListener.updateCount(selectedIds.size(), true);
                }
            }
        }
    }

    /**
     * documentInfo must be non-null, and canEdit false alone keeps the feature off and the menu
     * item hidden.
     */
    public void bindDocument(DocumentFilterState documentInfo, boolean canEdit) {
        this.documentInfo = documentInfo;
        String docType = documentInfo.documentType;
        String idList = documentInfo.category;
        // Allowed only for FreeDocFromBank lists whose category is a key in
        // rules.callbacksByToken, and only when canEdit is true.
        boolean allowed = ("FreeDocFromBank".equals(docType) && rules.callbacksByToken.containsKey(idList) && canEdit);
        freeDocActive = allowed;

        if (menuHost != null) {
            // menuHost is cast to BaseFilterFragment, so any host assigned here must be one.
            MenuItem item = ((BaseFilterFragment) menuHost).optionalActionItem;
            if (item != null) {
                item.setVisible(allowed);
            }
        }
    }

}
