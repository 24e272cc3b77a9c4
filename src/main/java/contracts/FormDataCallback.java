package contracts;

import android.os.Bundle;

/**
 * Told the outcome of the background load of a form's dictionaries.
 */
public interface FormDataCallback {
    void onLoadDictionariesDone(Bundle params);

    void onLoadDictionariesFailed(Bundle params);
}
