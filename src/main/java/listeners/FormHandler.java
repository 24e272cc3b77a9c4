package listeners;

import com.valritix.mbcphone.widget.fields.model.FormField;

/**
 * A form listener that wants to hear of every change of a check box field, not only of those
 * with a change handler. Listeners that need nothing more than onChange keep the empty default.
 */
public interface FormHandler {

    default void onCheckBoxStateChanged(FormField field) {
    }
}
