package app.bind.presenter;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The offline ElbeTor confirmation as a step of a binding flow: BindFlowPresenter drives it as any
 * other step, and each step call goes to the matching method here.
 */
public interface BindCallbacks extends CancelCallback {
    void onInit(Bundle data);

    void onRestore(Bundle bundle);

    void render(ViewGroup view);

    void onAttach();

    void onBind(Bundle extras);

    void onError(Bundle data);

    @Override
    default void initFromArguments(Bundle extras) {
        onInit(extras);
    }

    @Override
    default void createView(ViewGroup container) {
        render(container);
    }

    @Override
    default void sendBindRequest() {
        onAttach();
    }

    @Override
    default void onBindResult(Bundle extras) {
        onBind(extras);
    }

    @Override
    default void showError(Bundle extras) {
        onError(extras);
    }
}
