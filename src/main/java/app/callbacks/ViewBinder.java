package app.callbacks;

import android.view.View;

/**
 * Fills an inflated view with its content and wires its buttons.
 */
public interface ViewBinder {
    void bindView(View view);
}
