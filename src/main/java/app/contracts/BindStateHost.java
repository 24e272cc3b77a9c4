package app.contracts;

import app.bind.presenter.BindFlowPresenter;

/**
 * An activity that holds a binding flow (device or push binding); its screen attaches to the flow
 * through it.
 */
public interface BindStateHost {
    BindFlowPresenter getBindState();
}
