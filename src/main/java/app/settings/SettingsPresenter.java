/*
 * Holds the settings view and Handler while the fragment is resumed and receives the devices
 * request outcome from its document holder, posting UI work back through the Handler.
 */
package app.settings;

import android.os.Handler;

import app.dispatch.MultiTaskRunnable;
import app.inject.AppContextHolder;

import com.valritix.mbcphone.screen.model.common.DocumentError;

import document.model.DocumentCallback;
import document.model.DocumentPresenterHolder;

import java.util.List;

public final class SettingsPresenter implements SettingsPresenterContract, DocumentCallback {
    public final DocumentPresenterHolder documentService;
    public final AppContextHolder session;
    public boolean loading;
    public SettingsView view;
    public Handler handler;

    public SettingsPresenter(AppContextHolder session) {
        this.session = session;
        this.loading = false;
        this.documentService = new DocumentPresenterHolder();
        this.documentService.listener = this;
    }

    @Override
    public final void onDocumentsLoaded(List models) {
        // loading is cleared before the Handler check, so a result that arrives while paused is
        // dropped but the next onResume requests again.
        this.loading = false;

        Handler run = this.handler;
        if (run != null) {
            run.post(
                    new MultiTaskRunnable(15, this, models)
            );
        }
    }

    @Override
    public final void onDocumentError(DocumentError error) {
        this.loading = false;
        Handler run = this.handler;
        if (run != null) {
            // Code 4 shows the minus label in place of the device count.
            run.post(
                    new SettingsClickTask(this, 4)
            );
        }
    }
}
