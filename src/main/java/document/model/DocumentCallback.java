/*
 * Callback contract: one method receives loaded documents, the other a DocumentError.
 */
package document.model;

import com.valritix.mbcphone.screen.model.common.DocumentError;

import java.util.List;

public interface DocumentCallback {
    void onDocumentsLoaded(List documents);
    void onDocumentError(DocumentError error);
}
