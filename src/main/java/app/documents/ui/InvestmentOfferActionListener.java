/*
 * Callbacks for an offer card: main action, open link, download file.
 */
package app.documents.ui;

public interface InvestmentOfferActionListener {
    void onActionClick();

    void openUrlClick(String url);

    void onDownloadClick(String downloadId);
}
