package contracts;

import com.valritix.mbcphone.widget.forms.IFormController;
import android.os.Bundle;

import app.callbacks.FieldsListener2;

/**
 * The controller of a form screen: it draws the form, gives the listener of its fields and keeps
 * its state across recreation.
 */
public interface FormController extends IFormController {

    void drawForm();

    FieldsListener2 getFieldsListener();

    void saveState(Bundle outState);
}
