package hosts;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;

/**
 * An activity that holds the document form its screens draw; fields listeners and tasks reach the
 * form's controller through it (getController is the same controller).
 */
public interface ControllerHost {
    IDocumentFormController getFormController();

    default IDocumentFormController getController() {
        return getFormController();
    }
}
