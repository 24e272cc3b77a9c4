package contracts;

import com.valritix.mbcphone.widget.forms.IFormController;
import android.os.Bundle;

import app.callbacks.FieldViewCallbacks;

/**
 * The controller of a form screen: it draws the form, gives the listener of its fields and keeps
 * its state across recreation.
 */
public interface FormController extends IFormController {

    void drawForm();

    FieldViewCallbacks getFieldsListener();

    void saveState(Bundle outState);
}
