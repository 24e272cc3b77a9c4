package app.actionflow;

import android.os.Bundle;

import document.flow.DocumentDialog;
import document.flow.UiState;

/**
 * The screen an ActionFlowPresenter drives: it shows each dialog state of the action, the final
 * alert, and closes with the result.
 */
public interface ActionFormView {

    void setState(UiState state, Bundle data);

    /**
     * The presenter names the dialog states by DocumentDialog; the view keeps the same state as
     * the UiState of that name.
     */
    default void setState(DocumentDialog state, Bundle data) {
        setState(UiState.valueOf(state.name()), data);
    }

    void showResultAlert(String message, boolean success);

    void finishWithResult(boolean changed);
}
