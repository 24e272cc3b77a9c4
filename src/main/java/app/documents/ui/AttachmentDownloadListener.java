/*
 * Callback contract for a tap that asks to download one attachment, given its id and display name.
 */
package app.documents.ui;

public interface AttachmentDownloadListener {
  void onDownloadClick(String attachmentId, String attachmentName);
}
