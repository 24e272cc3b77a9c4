package listeners;

import android.os.Bundle;

import app.callbacks.FieldViewCallbacks;

/**
 * The listener of a document's edit form: besides the field callbacks it sets the form up, checks
 * the fields before the document goes out, and takes the number the bank gives the document.
 */
public interface FieldsListener extends FieldViewCallbacks {

    void setupForm();

    /** True when every field holds an acceptable value; otherwise the form shows what is wrong. */
    boolean checkControls();

    /** The number the bank gave the document; forms without a number field ignore it. */
    default void updateDocumentNumber(String number) {
    }

    /** An item picked on another screen (a list entry to add or change). */
    default void onChangeItem(Bundle data) {
    }
}
