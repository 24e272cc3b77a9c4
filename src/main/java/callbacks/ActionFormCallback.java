package callbacks;

import android.os.Bundle;

/**
 * Told when a dialog or an action form closes, with the dialog's arguments or result bundle
 * (null when there is none).
 */
public interface ActionFormCallback {

    void onResult(Bundle data);
}
