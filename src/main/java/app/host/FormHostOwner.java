package app.host;

import app.forms.FormHost;

/**
 * A screen that shows a document form; request results for the form are handed to it through
 * this screen.
 */
public interface FormHostOwner {

    FormHost getFormHost();
}
