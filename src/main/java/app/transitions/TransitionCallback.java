package app.transitions;

/**
 * Hears the stages of a TransitionBase: start, end, cancel, pause and resume.
 */
public interface TransitionCallback {
    void onTransitionStarted();

    void onTransitionCancelled();

    void onTransitionEnded(TransitionBase transition);

    void onTransitionPaused();

    void onTransitionResumed();
}
