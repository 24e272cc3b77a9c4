package app.forms;

import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;

/**
 * An activity whose document form takes the values picked in a dictionary through the form's
 * fields listener.
 */
public interface FieldsFormHost {

    IDocumentEditFormController getFormController();
}
