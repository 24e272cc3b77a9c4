package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import app.banking.MenuSection2;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.SecuritySettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.docjobs.Docs;
import app.start.AppDriver;
import app.start.Views;
import app.signin.RestoreAccessJobTest;

/**
 * Security jobs from the app's start: sign-in (for the PIN: with the sign-in form's "set PIN" switch),
 * then Settings (the Menu's Settings row) and its Security screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** Signed in, the main page loaded, then Settings opened by taps (the Menu's Settings row). */
    void openSettings() throws Exception {
        openSettings(AppDriver.signIn(AppDriver.bank()));
    }

    /** Signed in as petrova (no second factor) to the bank's data with access recovery on, then Settings. */
    void openSettingsAsPetrova() throws Exception {
        AppDriver start = AppDriver.start(AppDriver.bank("<i n=\"recoveryEnabled\" v=\"0\"/>", "<i n=\"recoveryEnabled\" v=\"1\"/>"));
        start.toSignInForm().type(R.id.login, "petrova").type(R.id.pwd, "Passw0rd").click(R.id.sign_in_btn);
        start.until(() -> Shadows.shadowOf(start.activity).peekNextStartedActivity() != null);
        openSettings(start);
    }

    void openSettings(AppDriver signedIn) throws Exception {
        app = signedIn.mainPageLoaded().tapMenuRow(MenuSection2.SETTINGS);
    }

    void openSecurity() throws Exception {
        openSecurity(AppDriver.signIn(AppDriver.bank()));
    }

    void openSecurity(AppDriver signedIn) throws Exception {
        openSettings(signedIn);
        toSecurity();
    }

    void toSecurity() throws Exception {
        app.click(R.id.settings_item_auth_sign);
        assertEquals(SecuritySettingsActivity.class, app.follow().getClass());
    }

    String log() {
        return String.join("\n", app.server.log());
    }

    @Test
    public void changePasswordFromSecuritySettings() throws Exception {
        openSecurity();
        app.click(R.id.label_change_password);
        // SINGLE_TOP: the running SecuritySettingsActivity gets the intent.
        ((SecuritySettingsActivity) app.activity).onNewIntent(Shadows.shadowOf(app.activity).getNextStartedActivity());
        app.idle();
        for (int box : new int[] {R.id.old_password, R.id.new_password, R.id.new_password_confirm}) {
            assertTrue(((android.widget.TextView) app.activity.findViewById(box)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
            // each box 16dp in from the screen's edge
            assertTrue(Views.insetFromTheEdge(app.activity.findViewById(box)));
        }
        // the button inset as the boxes
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.btn_change_password)));
        app.type(R.id.old_password, "Secret#1").type(R.id.new_password, "Secret#2").type(R.id.new_password_confirm, "Secret#2");
        app.click(R.id.btn_change_password);
        assertTrue(log(), app.until(() -> log().contains("password changed for ivanov")));
    }

    @Test
    public void logoutFromSettingsClosesTheSessionAndReturnsToSignIn() throws Exception {
        openSettings();
        app.click(R.id.settings_item_logout);
        // the alert's message stands in from the dialog's edge as its title does
        assertTrue(app.until(() -> app.dialog() != null));
        assertEquals(Views.textLeft(app.dialog().findViewById(R.id.alertTitle)), Views.textLeft(app.dialog().findViewById(R.id.messageText)));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(log(), app.until(() -> log().contains("of ivanov closed")));
        Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showLastLoginSwitchIsSentToTheServer() throws Exception {
        // the bank's language pack names the switches of the sign-in form and of Security
        openSettings(AppDriver.signIn(AppDriver.bank("<l key=\"noAccounts\" value=\"Нет доступных счетов\"/>",
                "<l key=\"noAccounts\" value=\"Нет доступных счетов\"/><l key=\"setPin\" value=\"Задать PIN-код\"/>"
                        + "<l key=\"useTouchId\" value=\"Вход по отпечатку\"/><l key=\"lastAuthMessageSetting\" value=\"Сообщать о прошлом входе\"/>")));
        fingerprintOnThePhone();
        // The last-login row shows from the second sign-in on: log out and sign in again.
        app.click(R.id.settings_item_logout);
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> log().contains("of ivanov closed"));
        app.follow();
        app.until(R.id.sign_in_btn);
        assertTrue(app.texts(), app.texts().contains("Задать PIN-код"));
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        // Signed in again: Security, as SettingsClickTask(1) starts it.
        app.activity = Robolectric.buildActivity(SecuritySettingsActivity.class,
                new Intent(app.activity, SecuritySettingsActivity.class)).setup().get();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Последний вход")
                && app.texts().contains("Вход по отпечатку") && app.texts().contains("Сообщать о прошлом входе"));
        app.click(R.id.show_last_auth_switch);
        assertTrue(log(), app.until(() -> log().contains("settings/lastauth/show")));
    }

    @Test
    public void defaultSignatureIsChosenFromTheList() throws Exception {
        // sidorov signs with SMS, the e-token or ElbeTor: the list offers each, and the e-token is made the default.
        openSecurity(Docs.signInAsSidorov());
        assertTrue(log(), log().contains("settings/signatures/list"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("SMS +7926***4433")));
        // the box and its Select button 16dp in from the screen's edge
        for (int view : new int[] {R.id.inputLayout, R.id.selectButton}) {
            assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.field_sign_dictionary).findViewById(view)));
        }
        app.click(R.id.selectButton);
        assertTrue(app.texts(), app.dialog() != null && app.texts().contains("e-токен ETU4") && app.texts().contains("ElbeTor"));
        Views.touch(app, "e-токен ETU4");
        assertTrue(log(), app.until(() -> log().contains("settings/signature/default")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("e-токен ETU4") && !app.texts().contains("SMS +7926***4433")));
    }

    @Test
    public void chooseAControlQuestionThenRestoreAccessWithIt() throws Exception {
        openSettingsAsPetrova();
        toSecurity();
        app.click(R.id.label_control_question);
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("current/forgotpassword/question sid=")));
        // The question is picked from the bank's list, the answer typed, then saved.
        app.click(R.id.fieldValue);
        assertTrue(log(), app.until(() -> Views.sheet() != null && Views.textWith(Views.sheet(), "Кличка") != null));
        Views.tapRow(app, Views.filledList(Views.sheet()), "Кличка первого питомца");
        android.view.View form = app.activity.findViewById(R.id.content);
        android.view.View answer = Views.field(form, "Answer");
        Views.type(app, form, "Answer", "Барсик");
        // the answer's hint under it inset from the screen's edge
        assertTrue(Views.textLeft(answer.findViewById(R.id.fieldHint)) > 0);
        // the question's box, the answer's box and Save 16dp in from the screen's edge
        for (android.view.View view : new android.view.View[] {form.findViewById(R.id.inputLayout), answer.findViewById(R.id.inputLayout),
                app.activity.findViewById(R.id.actionsButton)}) {
            assertTrue(Views.insetFromTheEdge(view));
        }
        // the answer masked, with the show/hide toggle
        assertTrue(((android.widget.EditText) answer.findViewById(R.id.fieldValue)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod
                && ((com.google.android.material.textfield.TextInputLayout) answer.findViewById(R.id.inputLayout)).getEndIconMode() == com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        // Save under the question and the answer it saves
        assertTrue(app.activity.findViewById(R.id.actionsButton).getTop() >= form.getBottom() && form.getBottom() > form.getTop());
        assertTrue(app.activity.findViewById(R.id.actionsButton).isEnabled());
        app.click(R.id.actionsButton);
        assertTrue(app.texts(), app.until(() -> app.activity.isFinishing()));
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(app.activity).getResultCode());
        // Restoring access with it: the app started again, access restored from its sign-in form.
        app.activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        app.until(R.id.sign_in_btn);
        RestoreAccessJobTest.restoreAccess(app, "petrova", "7701234567", "Кличка первого питомца", "Барсик");
        // the bank asks for a new password: the form on the sign-in page's background, the boxes letting it show
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("Your password has expired")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(R.id.old_password));
        assertEquals(android.graphics.Color.TRANSPARENT, ((com.google.android.material.textfield.TextInputLayout) app.activity.findViewById(R.id.old_password_wrapper)).getBoxBackgroundColor());
    }

    @Test
    public void pinSetUpAfterSignIn() throws Exception {
        // The PIN is set after sign-in; the next start offers the PIN keypad: sign in by PIN.
        app = AppDriver.signInSettingPin();
        if (!app.until(R.id.number_1) && app.dialog() != null) {
            app.press(DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(app.texts(), app.until(R.id.number_1));
        // the links under the keypad inset 16dp, as the sign-in form's
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.label_about_app)) >= app.dp(16));
        // and its Chat, Offices and ATMs, News and Exchange rates buttons
        for (int button : new int[] {R.id.chatBtn, R.id.mapBtn, R.id.newsBtn, R.id.ratesBtn}) {
            assertTrue(Views.insetFromTheEdge(app.activity.findViewById(button)));
        }
        // the toolbar's title white on the blue bar
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) app.activity.findViewById(R.id.title)).getCurrentTextColor());
        app.click(AppDriver.PIN[0]);
        // the typed digit's dot filled, the next one's an empty ring
        android.view.ViewGroup dots = app.activity.findViewById(R.id.pin_dots_container);
        assertTrue(fill(dots, 0) != fill(dots, 1));
        for (int i = 1; i < AppDriver.PIN.length; i++) {
            app.click(AppDriver.PIN[i]);
        }
        assertTrue(log(), app.until(() -> log().contains("auth/signin/pin")));
    }

    static int fill(android.view.ViewGroup dots, int i) {
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) dots.getChildAt(i)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The device's part: a fingerprint enrolled, and the key store that Robolectric lacks (removed after the test). */
    static void enrolFingerprint() {
        DeviceKeyStore.install();
        fingerprintOnThePhone();
    }

    /** A fingerprint enrolled on the phone (Security then offers sign-in by it). */
    static void fingerprintOnThePhone() {
        org.robolectric.shadows.ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /** The app started again: the PIN keypad offers the fingerprint at once, and the finger signs in. */
    void startedAgainSignsInByFingerprint() throws Exception {
        app.activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertTrue(app.texts(), app.until(R.id.finger_print));
        assertEquals("Fingerprint", app.activity.findViewById(R.id.finger_print).getContentDescription().toString());
        assertTrue(app.until(() -> org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null));
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(log(), app.until(() -> log().contains("sign-in by TouchID on device")));
    }

    /**
     * The PIN set after sign-in, touch sign-in turned on ("Fingerprint", Done, the finger on the prompt); the app
     * started again signs in by fingerprint. The device's part, a fingerprint enrolled and the key store that
     * Robolectric lacks, is supplied as the device has it.
     */
    @Test
    public void fingerprintSignInAfterThePinIsSet() throws Exception {
        enrolFingerprint();
        try {
            app = AppDriver.start().toSignInForm();
            app.click(R.id.set_pin);
            app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
            app.until(R.id.code);
            app.type(R.id.code, app.server.lastCode());
            app.until(R.id.number_1);
            for (int i = 0; i < 10 && !log().contains("PIN set for ivanov"); i++) {
                app.click(AppDriver.PIN[i % 5]);
            }
            assertTrue(app.texts(), app.until(R.id.fingerprintSwitch));
            // its message white on the blue page
            assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) app.activity.findViewById(R.id.messageText)).getCurrentTextColor());
            app.click(R.id.fingerprintSwitch);
            app.click(R.id.doneButton);
            assertTrue(app.until(() -> org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null));
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            app.idle();
            // Started again (what this run started is left behind): the PIN keypad offers the fingerprint at once.
            while (Shadows.shadowOf(app.activity).getNextStartedActivity() != null) {
                continue;
            }
            startedAgainSignsInByFingerprint();
            assertTrue(app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
            assertEquals("MainScreenActivity", app.follow().getClass().getSimpleName());
        } finally {
            DeviceKeyStore.remove();
        }
    }

    @Test
    public void fingerprintSwitchWithoutPinAsksForAPin() throws Exception {
        enrolFingerprint();
        try {
            openSecurity();
            app.click(R.id.use_fingerprint_switch);
            // No PIN on this device yet: the app asks for one (SecurityFragment.onCheckedChanged), no prompt.
            assertTrue(app.texts(), app.dialog() != null && app.texts().contains("Set a PIN to sign in with your fingerprint"));
            // Yes: the PIN typed twice; the bank keeps it, the finger on the prompt turns touch sign-in on.
            android.app.Activity security = app.activity;
            app.press(DialogInterface.BUTTON_POSITIVE);
            app.follow();
            // the keypad on the sign-in page's background, its erase key named
            assertTrue(app.activity.findViewById(R.id.activityRoot).getBackground() != null);
            assertEquals("Delete", app.activity.findViewById(R.id.key_back).getContentDescription().toString());
            for (int i = 0; i < 10 && !app.activity.isFinishing(); i++) {
                app.click(AppDriver.PIN[i % 5]);
            }
            // The PIN screen closed: Security gets its result (the PIN) before it resumes, as the system hands it.
            android.app.Activity pin = app.activity;
            Shadows.shadowOf(security).receiveResult(pin.getIntent(), Shadows.shadowOf(pin).getResultCode(), Shadows.shadowOf(pin).getResultIntent());
            app.back();
            assertTrue(log(), app.until(() -> log().contains("PIN set for ivanov")));
            assertTrue(app.until(() -> org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null));
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            app.idle();
            assertTrue(((android.widget.CompoundButton) app.activity.findViewById(R.id.use_fingerprint_switch)).isChecked());
            assertTrue(new app.inject.CacheStore(app.activity).isTouchEnabled());
            // The app started again signs in by fingerprint.
            startedAgainSignsInByFingerprint();
        } finally {
            DeviceKeyStore.remove();
        }
    }

    @Test
    public void myDevicesListsTheBoundDevices() throws Exception {
        openSettings();
        app.click(R.id.settings_item_my_devices);
        app.follow();
        app.idle();
        assertTrue(log(), app.until(() -> log().contains("settings/devices/list")));
        assertTrue(app.texts(), app.texts().contains("5a1e0c3d9b7f2468"));
        assertTrue(app.texts(), app.texts().contains("Unbind"));
        app.click(R.id.bind_my_device_btn);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("A request to bind this device will be sent to the bank"));
        // its icon before its text on the text's line, off the edge
        assertTrue(Views.before(app.activity.findViewById(R.id.icon_info), app.activity.findViewById(R.id.label_info)));
        // the device name and sign-in type boxes and Next 16dp in from the screen's edge, as the info line
        for (android.view.View view : new android.view.View[] {app.activity.findViewById(R.id.field_device_name).findViewById(R.id.inputLayout),
                app.activity.findViewById(R.id.field_auth_types).findViewById(R.id.inputLayout), app.activity.findViewById(R.id.nextStepButton)}) {
            assertTrue(Views.insetFromTheEdge(view));
        }
    }

    /** My devices → bind this device: the profile step, recreated (as on a rotation) with a name typed, shows it again. */
    @Test
    public void theBindProfileStepRecreatedKeepsTheTypedName() throws Exception {
        openSettings();
        app.click(R.id.settings_item_my_devices);
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("settings/devices/list")));
        app.click(R.id.bind_my_device_btn);
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("managedevice/code/cryptoprofiles")));
        app.idle();
        ((android.widget.EditText) app.activity.findViewById(R.id.field_device_name).findViewById(R.id.fieldValue)).setText("Рабочий телефон");
        android.os.Bundle saved = new android.os.Bundle();
        ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(Shadows.shadowOf(app.activity), "controller")).saveInstanceState(saved);
        app.activity = Robolectric.buildActivity(app.activity.getClass(), app.activity.getIntent()).setup(saved).get();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Рабочий телефон"));
    }
}
