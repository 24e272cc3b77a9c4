package app.documents.ui;

/**
 * Same callback shape as ReferencePetitionDownloadListener, but a separate, non-interchangeable type.
 */
public interface ItemDownloadListener {
    /**
     * Обработка клика на вложении
     *
     * @param attId    - идентификатор вложения
     * @param filename - имя файла
     */
    void onDownloadClick(String attId, String filename);
}
