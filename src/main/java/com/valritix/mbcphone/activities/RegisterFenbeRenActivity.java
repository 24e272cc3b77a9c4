/*
 * Drives a key registration screen whose flow lives in a KeyRegisterPresenter. onCreate installs a
 * RegisterFenberenFragment, creates the presenter from the saved state and, when that state holds
 * no key, starts a QR scan through the ElbeTor instance held by MBSClient, whose outcome returns
 * through onActivityResult. onResume rebinds view references and listeners onto the presenter and
 * resumes the flow according to its state. onSaveInstanceState writes the presenter's fields into
 * the bundle that onCreate later passes back to a new presenter.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.RegisterFenberenFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.Keyboard;
import com.altatro.elbetor.sdk.ElbeTor;

import app.wrapper.TaggedHolder;

import app.elbetor.PasswordMode;

import app.qrscan.KeyRecord;
import app.qrscan.PayKey;

import app.fenberen.DeferredLayoutAction;
import app.fenberen.KeyRegisterPresenter;
import app.fenberen.KeyRegisterState;
import app.fenberen.RegisterKeyClickListener;
import app.fenberen.RegisterKeyDialogCallbacks;

import java.util.ArrayList;

import app.scroll.ScrollChangeListener;

import widget.ButtonHolder;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

/**
 * Registers a ElbeTor key. The presenter holds the flow state, and this activity persists that
 * state and forwards lifecycle events to it.
 */
public class RegisterFenbeRenActivity extends ThemedBaseActivity {

    /**
     * Holds the whole registration flow; it is created in onCreate and read by every other
     * lifecycle method here.
     */
    public KeyRegisterPresenter keyRegistrationController;
    /**
     * The global layout listener currently registered on the activity root, kept so that onResume
     * can remove it before adding a new one.
     */
    private DeferredLayoutAction layoutAction;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) {
            return;
        }

        setContentView(LayoutIds.register_fenberen_activity);
        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(
                Localization.getLocalizedString(this, StringIds.registerFenberenTitle)
        );
        RegisterFenberenFragment registrationFragment = new RegisterFenberenFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, registrationFragment, null);
        fragmentTransaction.commit();

        keyRegistrationController = new KeyRegisterPresenter(this, savedInstanceState);

        // "PC_KEY" is saved only when the presenter had a key, so a recreated screen that already
        // has a scanned key skips the scan; a first launch, or a screen saved before any key was
        // scanned, scans again.
        if (savedInstanceState == null || !savedInstanceState.containsKey("PC_KEY")) {
            final TaggedHolder scanQrCodeErrorHandler = new TaggedHolder(21, this);

            // The holder must already contain a ElbeTor instance, or the cast fails.
            ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
            elbeTor.startQrScan(
                    Localization.getLocalizedString(this, StringIds.app_name),
                    Localization.getLocalizedString(this, StringIds.elbetorScanKeyQrValueTitle),
                    this,
                    scanQrCodeErrorHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final KeyRegisterPresenter presenter = keyRegistrationController;
        // Nothing is bound until a key exists, so a resume before the scan result arrives does no
        // work here.
        if (presenter.key != null) {
            // View and system-service references are set again on every resume because they belong
            // to this activity instance and are not part of the saved state.
            presenter.inputMethodManager = (InputMethodManager) presenter.activity.getSystemService("input_method");
            presenter.scrollContainer = (NestedScrollView) presenter.activity.findViewById(ViewIds.stepContainer);
            // COMPLETE shows the completion message with the key name, and FAILED shows the stored
            // error. Any other state, including a fresh start, is forced to IN_PROCESS, and the
            // current step is shown and run again.
            switch (presenter.registerState) {
                case COMPLETE: {
                    AppCompatActivity activity = presenter.activity;
                    DialogHelper.showMessageDialog(activity,
                            Localization.getLocalizedFormat(activity, StringIds.fenberenRegisterCompleteTmpl, presenter.key.keyName),
                            null,
                            new RegisterKeyDialogCallbacks(presenter));
                    break;
                }
                case FAILED:
                    presenter.showError();
                    break;
                default:
                    presenter.registerState = KeyRegisterState.IN_PROCESS;
                    presenter.showStepView();
                    presenter.runStep();
                    break;
            }
            View activityRoot = presenter.activity.findViewById(ViewIds.activityRoot);
            View nextStepButton = presenter.activity.findViewById(ViewIds.nextStepButton);
            // The button's bottom margin is read once here and handed to both listeners below.
            int bottomMargin = ((RelativeLayout.LayoutParams) nextStepButton.getLayoutParams()).bottomMargin;
            // Keeps the next step button positioned when the layout or scroll position changes
            if (layoutAction != null) {
                // Without this removal, every resume would stack another listener on the same view
                // tree.
                activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutAction);
            }
            layoutAction = new DeferredLayoutAction(presenter, activityRoot, nextStepButton, bottomMargin, 0);
            activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutAction);
            presenter.scrollContainer.setOnScrollChangeListener(
                    new ScrollChangeListener(presenter, activityRoot, nextStepButton, bottomMargin));
            // The click listener is replaced on every resume, so it always refers to the current
            // presenter.
            nextStepButton.setOnClickListener(new RegisterKeyClickListener(presenter, 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        final KeyRegisterPresenter presenter = keyRegistrationController;
        // Step, state and error message are always written, even when null; the fields after them
        // are written only when set, so their keys are absent otherwise.
        out.putInt("PC_REGISTER_KEY_STEP", presenter.step);
        out.putSerializable("STATE", presenter.registerState);
        out.putString("Errors", presenter.errorMessage);
        PayKey key = presenter.key;
        if (key != null) {
            // The presence of this key is what onCreate checks when deciding whether to start a
            // new QR scan.
            out.putSerializable("PC_KEY", key);
        }
        String keyName = presenter.keyName;
        if (keyName != null) {
            out.putString("PC_KEY_NAME", keyName);
        }
        String keyPassword = presenter.password;
        if (keyPassword != null) {
            out.putString("PC_KEY_PASSWORD", keyPassword);
        }
        KeyRecord replacedKeyInfo = presenter.replacedKeyInfo;
        if (replacedKeyInfo != null) {
            out.putSerializable("PC_REPLACED_KEY_INFO", replacedKeyInfo);
        }
        PasswordMode protectionType = presenter.protectionType;
        if (protectionType != null) {
            out.putSerializable("PC_KEY_PROTECTION_TYPE", protectionType);
        }
        String activationCode = presenter.activationCode;
        if (activationCode != null) {
            out.putString("PC_KEY_ACTIVATION_CODE", activationCode);
        }
        String keyPassword2 = presenter.confirmPassword;
        if (keyPassword2 != null) {
            out.putString("PC_KEY_PASSWORD_2", keyPassword2);
        }
        ArrayList keys = presenter.storedKeys;
        if (keys != null) {
            out.putSerializable("PC_KEYS", keys);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to ElbeTor, whatever the request code.
        final ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        elbeTor.handleScanResult(requestCode, resultCode, data, new ButtonHolder(23, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes straight to the superclass back handling with no confirmation, and
                // then hides the soft keyboard.
                super.onBackPressed();
                Keyboard.hideKeyboard(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
