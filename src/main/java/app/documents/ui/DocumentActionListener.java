/*
 * Callback for document actions: downloading by a meta code, and calculating.
 */
package app.documents.ui;

public interface DocumentActionListener {
    void onDownloadClick(String metaCode);

    void onCalculateClick();
}
