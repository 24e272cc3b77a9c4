package app.forms;

import android.view.View;

import app.callbacks.ViewBinder;

/**
 * A panel that sets up its buttons inside the given container; as a card of a list
 * (MultiTypeAdapter2) its view is bound the same way.
 */
public interface ButtonBinder extends ViewBinder {

    void bindButtons(View container);

    @Override
    default void bindView(View view) {
        bindButtons(view);
    }
}
