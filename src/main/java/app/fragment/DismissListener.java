package app.fragment;

/**
 * Told when the dialog or sheet it was given to is dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
