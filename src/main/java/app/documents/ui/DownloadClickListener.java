/*
 * Callback for a request to download a document by id and title.
 */
package app.documents.ui;

public interface DownloadClickListener {
    void onDownloadClick(String documentId, String title);
}
