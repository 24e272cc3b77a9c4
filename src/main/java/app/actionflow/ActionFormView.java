package app.actionflow;

import android.os.Bundle;

import document.flow.DocumentDialog;

/**
 * The screen an ActionFlowPresenter drives: it shows each dialog state of the action, the final
 * alert, and closes with the result.
 */
public interface ActionFormView {

    void setState(DocumentDialog state, Bundle data);

    void showResultAlert(String message, boolean success);

    void finishWithResult(boolean changed);
}
