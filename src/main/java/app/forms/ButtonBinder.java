package app.forms;

import android.view.View;

/**
 * A panel that sets up its buttons inside the given container.
 */
public interface ButtonBinder {

    void bindButtons(View container);
}
