/*
 * Declares the screen operations a login flow can call: reading the entered login, clearing
 * errors, showing forms, dialogs, alerts and LoginView-based screens, hiding progress, and
 * navigating back to the start.
 */
package app.auth;

public interface AuthView {
    void showBanner(LoginView loginView);

    String getLogin();

    void clearErrors();

    void navigateToStart(String s, boolean b, boolean b2);

    void showLoginForm();

    void showDialog(String s, boolean b);

    void showFragment(LoginView loginView);

    void dismissDialog();

    void showOverlay(LoginView loginView);

    void showAlert(String s, String s2, boolean b);

    void showPrompt(LoginView loginView);

    void showSheet(LoginView loginView);

    void showStage(LoginView loginView);

    void showStep(LoginView loginView);

    void openScreen(LoginView loginView);

    void hideProgress();
}
