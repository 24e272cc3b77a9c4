package app.actionflow;

/**
 * The action flow screen as its confirmation steps report back (ActionFlowPresenter).
 */
public interface ActionCallbacks {
}
