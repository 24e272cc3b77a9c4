package app.bind.presenter;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * One step of a binding flow (crypto profile, SMS code, e-token): BindFlowPresenter makes the step
 * for its current bindStep, draws it into the controls container and keeps its state.
 */
public interface CancelCallback {
    void initFromArguments(Bundle extras);

    void restoreState(Bundle state);

    void createView(ViewGroup container);

    void saveState(Bundle outState);

    void sendBindRequest();

    void onBindResult(Bundle extras);

    void showError(Bundle extras);
}
