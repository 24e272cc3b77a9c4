package app.forms;

import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

/**
 * An adapter that shows a form's fields; it gives them by name.
 */
public interface FieldsAdapter {

    Map<String, FormField> getFieldMap();
}
