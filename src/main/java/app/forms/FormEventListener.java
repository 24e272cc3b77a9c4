package app.forms;

import android.view.View;

/**
 * Told when a field of the form loses the focus, so the form can act on the value just entered.
 */
public interface FormEventListener {

    void onLostFocus(View view);
}
