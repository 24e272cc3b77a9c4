package app.auth;

/**
 * Answers of the dialog that offers touch sign-in after a PIN sign-in.
 */
public interface PetitionRecyclerHolder {

    void resetPending();

    void onCancelConfirmation();

    void onConfirmed();

    void clearPendingLogin();
}
