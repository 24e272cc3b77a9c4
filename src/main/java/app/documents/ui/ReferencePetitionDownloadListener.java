/*
 * Callback for an attachment click, given the attachment id and the file name.
 */
package app.documents.ui;

public interface ReferencePetitionDownloadListener {
   void onDownloadClick(String attId, String filename);
}
