package app.settings;

import android.os.Binder;

import app.suffix.DocumentActionHandler;

/**
 * The binder the settings service answers through; the answer goes to the wrapped handler.
 */
public final class SettingsCallbackWrapper extends Binder {
    public final DocumentActionHandler callback;

    public SettingsCallbackWrapper(DocumentActionHandler callback) {
        this.callback = callback;
    }
}
