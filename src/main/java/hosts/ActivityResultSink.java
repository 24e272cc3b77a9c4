package hosts;

import com.valritix.mbcphone.widget.forms.IFormController;

/**
 * An activity that holds the form its screens draw and that takes back the results of what the
 * form opens.
 */
public interface ActivityResultSink {

    IFormController getFormController();
}
