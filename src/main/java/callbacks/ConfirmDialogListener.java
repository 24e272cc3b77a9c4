package callbacks;

import android.os.Bundle;

/**
 * Told how a confirmation dialog was closed: the dialog's arguments, and whether the user
 * confirmed.
 */
public interface ConfirmDialogListener {
    void onConfirmDialogResult(Bundle bundle, boolean confirmed);
}
