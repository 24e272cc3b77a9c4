package app.documents.ui;

/**
 * Receives an attachment click as the attachment ID plus its file name.
 */
public interface DownloadClickListener3 {
   void onDownloadClick(String attId, String filename);
}
