package app.documents.ui;

/**
 * The block list of a credit petition screen, told when an attachment's download is tapped.
 */
public interface PetitionRecyclerHolder {

    void onDownloadClick(String attachmentId, String fileName);
}
