package com.valritix.mbcphone.widget.forms;

import java.io.File;

/**
 * Told how an export or a file download it asked for ended.
 */
public interface IExportPresenter {

    void onExportDone();

    void onExportFailed();

    void onFileDownloaded(File file);

    void onFileDownloadFailed();
}
