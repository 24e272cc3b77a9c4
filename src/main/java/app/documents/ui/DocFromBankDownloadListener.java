/*
 * Callback contract for downloading an attachment of a bank-issued document, given the attachment
 * and its display name.
 */
package app.documents.ui;

public interface DocFromBankDownloadListener {

   void onDownloadClick(String attachment, String attachmentName);
}
