/*
 * Decides from a response status code whether the session has expired. Only S103, compared without
 * regard to case, counts as expired. When a context is held, it also posts a task to the main
 * thread carrying the server's message, or a localized session-expired text if that message is
 * empty. Empty codes and all other codes return false.
 */
package app.dalrelix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.b_2;

import com.valritix.mbcphone.application.MBSClient;
import app.inject.AppContextHolder;
import app.resources2.StringIds;

public final class SessionExpiryChecker {

    public final AppContextHolder sessionState;

    public SessionExpiryChecker(final AppContextHolder sessionState) {
        this.sessionState = sessionState;
    }

    public final boolean isSessionExpired(final String statusCode, final String statusMessage) {
        if (TextUtils.isEmpty(statusCode)) {
            return false;
        }

        switch (statusCode.toUpperCase()) {
            case "S103": {
                // Сессия истекла
                if (sessionState.context != null) {
                    String navError = TextUtils.isEmpty(statusMessage)
                            ? Localization.getLocalizedString(
                            MBSClient.instance, StringIds.errorSessionExpired
                    )
                            : statusMessage;

                    // Переход на обработчик в UI-потоке
                    new Handler(Looper.getMainLooper()).post(new b_2(
                            16, navError
                    ));
                }
                // Returns true even when no context is held and nothing was posted.
                return true;
            }

            default:
                return false;
        }
    }
}
