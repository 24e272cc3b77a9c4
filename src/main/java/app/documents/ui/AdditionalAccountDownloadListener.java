/*
 * Receives a download request for one attachment, by id and file name.
 */
package app.documents.ui;

public interface AdditionalAccountDownloadListener {
    void onDownloadClick(String attachId, String fileName);

}
