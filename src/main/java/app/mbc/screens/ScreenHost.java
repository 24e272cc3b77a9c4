package app.mbc.screens;

import android.content.Intent;

/**
 * Handles an intent once the work started for it has completed (CallbackDispatcher's default kind).
 */
public interface ScreenHost {
    void handleIntent(Intent intent);
}
