package hosts;

import android.os.Bundle;

/**
 * A screen object tagged on its view (ViewIds.PresenterObjectTag) that is told when a request it
 * started fails; IS_FATAL_ERROR in args tells a fatal failure from a recoverable one.
 */
public interface IUserRequestCallback {
    void onRequestFailed(Bundle args, String message, String internalCode);
}
