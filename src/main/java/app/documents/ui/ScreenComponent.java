/*
 * Lifecycle contract for a screen part: context, initialization from saved state, drawing, saving.
 */
package app.documents.ui;

import android.os.Bundle;

import app.forms.FormContext;

public interface ScreenComponent {
    void setContext(FormContext ctx);

    void init(Bundle savedInstanceState);

    void draw();

    void saveState(Bundle instanceState);
}
