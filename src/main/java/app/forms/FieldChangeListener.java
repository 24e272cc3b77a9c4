package app.forms;

import android.os.Bundle;

/**
 * Told when the dictionary opened for a field closes: with the chosen item, or dismissed without
 * one.
 */
public interface FieldChangeListener {

    void onDictionaryClosed(Bundle data);

    default void onDictionaryDismissed(Bundle data) {
    }
}
