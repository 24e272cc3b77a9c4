package app.bind.presenter;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The ElbeTor step of a binding flow under the flow's own names: BindFlowPresenter drives it as any
 * other step, and each step call goes to the matching method here.
 */
public interface BindCallback extends CancelCallback {
    void init(Bundle args);

    void loadState(Bundle savedState);

    void redraw(ViewGroup container);

    void prepare();

    void proceed(Bundle data);

    void complete(Bundle data);

    @Override
    default void initFromArguments(Bundle extras) {
        init(extras);
    }

    @Override
    default void createView(ViewGroup container) {
        redraw(container);
    }

    @Override
    default void sendBindRequest() {
        prepare();
    }

    @Override
    default void onBindResult(Bundle extras) {
        proceed(extras);
    }

    @Override
    default void showError(Bundle extras) {
        complete(extras);
    }
}
