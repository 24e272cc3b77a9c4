/*
 * Callback with one method, taking an id and a file name on download clicks.
 */
package app.documents.ui;

public interface OneTimeServiceDownloadListener {
    void onDownloadClick(String id, String fileName);
}
