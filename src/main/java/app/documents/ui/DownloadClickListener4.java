package app.documents.ui;

/**
 * Callback for a click on an attachment, given its identifier and display name.
 */
public interface DownloadClickListener4 {

   void onDownloadClick(String attachment, String attachmentName);
}
