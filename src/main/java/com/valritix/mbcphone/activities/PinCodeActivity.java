package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.auth.AuthView;
import app.auth.LoginView;
import app.auth.listeners.ThemedBaseActivity;
import app.pincode.PinCodeFragment;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * Hosts the PIN screen outside the sign-in flow: with SET_PIN_CODE it asks for a new PIN twice and
 * returns it as the result (extra DATA); leaving it otherwise returns no result.
 */
public class PinCodeActivity extends ThemedBaseActivity implements AuthView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.base_activity);
        // The keypad draws in the sign-in page's colours: it stands on the sign-in page's background.
        findViewById(ViewIds.activityRoot).setBackgroundResource(DrawableIds.auth_bg);
        if (savedInstanceState == null) {
            PinCodeFragment fragment = PinCodeFragment.newInstance(0, getIntent().getBooleanExtra(PinCodeFragment.SET_PIN_CODE, false));
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(ViewIds.activityRoot, fragment, PinCodeFragment.TAG).commit();
        }
    }

    /**
     * The PIN entered and repeated: it goes back to the caller.
     */
    @Override
    public void showDialog(String pin, boolean confirmed) {
        setResult(RESULT_OK, new Intent().putExtra("DATA", pin));
        finish();
    }

    @Override
    public void navigateToStart(String pin, boolean allowFingerprint, boolean shouldCheckLocalCert) {
        showDialog(pin, allowFingerprint);
    }

    @Override
    public void showBanner(LoginView loginView) {
    }

    @Override
    public String getLogin() {
        return null;
    }

    @Override
    public void clearErrors() {
    }

    @Override
    public void showLoginForm() {
    }

    @Override
    public void showFragment(LoginView loginView) {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void showOverlay(LoginView loginView) {
    }

    @Override
    public void showAlert(String title, String message, boolean isError) {
    }

    @Override
    public void showPrompt(LoginView loginView) {
    }

    @Override
    public void showSheet(LoginView loginView) {
    }

    @Override
    public void showStage(LoginView loginView) {
    }

    @Override
    public void showStep(LoginView loginView) {
    }

    @Override
    public void openScreen(LoginView loginView) {
    }

    @Override
    public void hideProgress() {
    }
}
