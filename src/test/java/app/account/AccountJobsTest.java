package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.auth.listeners.MenuSection;
import app.banking.MenuSection2;
import app.dalrelix.Localization;
import app.docjobs.Docs;
import app.push.PushSettingsState;
import app.start.AppDriver;
import app.start.Views;

/**
 * Jobs of the account group from the app's start, through its own screens: the second factor variants,
 * ElbeTor at sign-in, PIN reset, logout when the session expires, binding this device,
 * login codes by push, ElbeTor key registration and transaction confirmation (up to the SDK's QR
 * scanner), pushes, push settings, language and bottom menu. Settings is opened by taps
 * (the Menu's Settings row). The bank's data file is varied per job (a second language) with {@link AppDriver#bank}.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    AppDriver app;

    @org.junit.Before
    public void start() {
        framesFollowTheClock();
    }

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    String log() {
        return String.join("\n", app.server.log());
    }

    /**
     * Signed in, the main page's data loaded (the user's companies and rights, then the accounts, which the
     * bottom menu is built from; with push, the device's push settings), Settings in front.
     */
    void openSettings() throws Exception {
        openSettings(AppDriver.bank());
    }

    void openSettings(java.nio.file.Path bankXml) throws Exception {
        app = AppDriver.signIn(bankXml).mainPageLoaded();
        app.until(() -> !log().contains("push/register/") || log().contains("push/settings/"));
        app.tapMenuRow(MenuSection2.SETTINGS);
    }

    /**
     * Automatic logout: the session runs out while the user is in Settings; the next call the app makes
     * (Security → control question) is refused with S103, and SessionExpiryChecker tells the user and signs out
     * (silent logoff: AuthActivity in a fresh task).
     */
    @Test
    public void expiredSessionSignsTheUserOut() throws Exception {
        openSettings();
        app.server.expireSessions();
        app.click(R.id.settings_item_auth_sign);
        app.follow();
        app.click(R.id.label_control_question);
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("of ivanov expired")));
        assertTrue(app.until(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("Войдите снова."));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Signed in on a phone the bank doesn't know (bank.xml binds ivanov's 5a1e0c3d9b7f2468 only): the main
     * page's notice "Add device" → bind it: the SMS profile, its code, the device bound.
     */
    @Test
    public void bindThisDevice() throws Exception {
        app = AppDriver.start(AppDriver.bank()).toSignInForm();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "7c3d1e5f2a4b6890");
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Add device")));
        assertTrue(clickText("Add device"));
        app.follow();
        // Step 1 asks the bank to bind (this device's id), step 2 offers its confirmation profiles.
        assertTrue(log(), app.until(() -> log().contains("managedevice/code/cryptoprofiles")));
        app.idle();
        assertTrue(app.texts(), app.texts().contains("SMS +7916***4567"));
        assertTrue(app.activity.findViewById(R.id.nextStepButton).isEnabled());
        app.click(R.id.nextStepButton);
        assertTrue(log(), app.until(() -> log().contains("for bind 7c3d1e5f2a4b6890 of ivanov")));
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("device 7c3d1e5f2a4b6890 bind confirmed for ivanov")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The device has been bound")));
    }

    /**
     * Settings → My devices → unbind the (only) bound device: confirmed by an SMS code, the bank unbinds it;
     * back on the list, it shows the change at once.
     */
    @Test
    public void unbindADevice() throws Exception {
        openSettings();
        app.click(R.id.settings_item_my_devices);
        app.follow();
        assertTrue(app.until(() -> app.texts().contains("5a1e0c3d9b7f2468")));
        app.click(R.id.btn_unbind);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("A request to unbind this device will be sent to the bank"));
        app.click(R.id.nextStepButton);
        assertTrue(log(), app.until(() -> log().contains("for unbind 5a1e0c3d9b7f2468 of ivanov")));
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("device 5a1e0c3d9b7f2468 unbind confirmed for ivanov")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The device has been unbound")));
        // OK: back on the devices list, which shows the change at once: no device, and the bind button.
        backToTheDevicesList();
        assertTrue(app.until(() -> ((androidx.recyclerview.widget.RecyclerView) app.activity.findViewById(R.id.letter_list)).getAdapter().getItemCount() == 0));
        assertTrue(app.texts(), app.activity.findViewById(R.id.bind_my_device_btn).isShown());
        // With no device bound, the message and this phone's id show.
        android.widget.TextView message = app.activity.findViewById(R.id.no_devices_message);
        android.widget.TextView uid = app.activity.findViewById(R.id.uid_device);
        assertTrue(app.texts(), message.getHeight() > 0 && "There are no bound devices".contentEquals(message.getText())
                && uid.getHeight() > 0 && "5a1e0c3d9b7f2468".contentEquals(uid.getText()));
    }

    /**
     * Binding with the e-token: sidorov (SMS, e-token, ElbeTor) unbinds this phone, taps bind and chooses his e-token
     * among the profiles; its code screen names the token as the device under the screen's one bar, and the
     * token's code binds the phone.
     */
    @Test
    public void bindThisDeviceWithTheEtoken() throws Exception {
        app = Docs.signInAsSidorov().mainPageLoaded();
        app.tapMenuRow(MenuSection2.SETTINGS);
        app.click(R.id.settings_item_my_devices);
        app.follow();
        assertTrue(app.until(() -> app.texts().contains("5a1e0c3d9b7f2468")));
        // the device's row clear of the left edge
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.device_name)) > 0);
        app.click(R.id.btn_unbind);
        app.follow();
        app.click(R.id.nextStepButton);
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The device has been unbound")));
        backToTheDevicesList();
        app.click(R.id.bind_my_device_btn);
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("managedevice/code/cryptoprofiles")));
        // the info line clear of the left edge; the profile is picked by the Select button's word
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.label_info)) > 0);
        assertTrue(app.texts(), clickText("Select"));
        assertTrue(app.texts(), clickText("e-токен ETU4"));
        app.click(R.id.nextStepButton);
        assertTrue(log(), app.until(() -> log().contains("sent to e-token ETU4 for bind 5a1e0c3d9b7f2468 of sidorov")));
        assertTrue(app.until(R.id.code));
        assertTrue(app.texts(), app.texts().contains("Device: ETU4"));
        assertNull(app.activity.findViewById(R.id.controls_container).findViewById(R.id.toolbar));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("device 5a1e0c3d9b7f2468 bind confirmed for sidorov")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The device has been bound")));
    }

    /** OK on the bind or unbind's result, then back on the devices list, which receives that result. */
    void backToTheDevicesList() throws Exception {
        app.press(DialogInterface.BUTTON_POSITIVE);
        android.app.Activity manage = app.activity;
        app.back();
        Shadows.shadowOf(app.activity).receiveResult(manage.getIntent(), Shadows.shadowOf(manage).getResultCode(),
                Shadows.shadowOf(manage).getResultIntent());
        app.idle();
    }

    /** Signed in at a bank with push, Settings → push (shown once the device's push id is registered for the user). */
    void openPushSettings() throws Exception {
        openSettings();
        assertTrue(log(), log().contains("push id of device 5a1e0c3d9b7f2468 registered"));
        // The settings screen shows the item once the bank reported the registration (push/settings).
        app.until(() -> ((PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder).registered);
        pushSettingsScreen();
    }

    /** Settings (a new screen of it), then its push item. */
    void pushSettingsScreen() throws Exception {
        Intent settings = new Intent(app.activity, ContainerActivity.class).putExtra("TARGET_FRAGMENT", MenuSection.SETTINGS);
        app.activity = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        app.idle();
        assertTrue(app.texts(), app.activity.findViewById(R.id.settings_item_push).isShown());
        app.click(R.id.settings_item_push);
        app.follow();
    }

    /**
     * Settings → push (shown once the device's push id is registered for the user): the switches show the
     * bank's settings (info pushes on, login codes by push off); switching info pushes off is sent to the bank.
     */
    @Test
    public void switchInfoPushesOff() throws Exception {
        openPushSettings();
        android.widget.CompoundButton info = (android.widget.CompoundButton) app.activity.findViewById(R.id.info_push_switch);
        android.widget.CompoundButton codes = (android.widget.CompoundButton) app.activity.findViewById(R.id.auth_code_push_switch);
        assertTrue(info.isChecked());
        assertTrue(!codes.isChecked());
        assertTrue(Views.texts(app.activity.findViewById(R.id.toolbar)).contains("Push notifications"));
        Views.touch(app, "Notices about accounts by push");
        assertTrue(log(), app.until(() -> log().contains("info pushes off for device 5a1e0c3d9b7f2468 of ivanov")));
        assertTrue(!info.isChecked());
        // Opened again, the screen shows what the bank keeps; switched on, and kept on.
        info = reopenedInfoSwitch();
        assertTrue(!info.isChecked());
        info.performClick();
        assertTrue(log(), app.until(() -> log().contains("info pushes on for device 5a1e0c3d9b7f2468 of ivanov")));
        assertTrue(reopenedInfoSwitch().isChecked());
    }

    /** Back to Settings, push settings opened again: its info pushes switch once the bank's settings load. */
    android.widget.CompoundButton reopenedInfoSwitch() throws Exception {
        int asked = app.server.log().size();
        pushSettingsScreen();
        app.until(() -> app.server.log().subList(asked, app.server.log().size()).toString().contains("push/settings/"));
        app.idle();
        return (android.widget.CompoundButton) app.activity.findViewById(R.id.info_push_switch);
    }

    /** Settings → push → "login codes by push" on, confirmed with the SMS code; back on the push settings. */
    void turnPushCodesOn() throws Exception {
        openPushSettings();
        ((android.widget.CompoundButton) app.activity.findViewById(R.id.auth_code_push_switch)).performClick();
        assertEquals(com.valritix.mbcphone.activities.ManagePushActivity.class, app.follow().getClass());
        assertTrue(log(), app.until(() -> log().contains("for push 1 of ivanov")));
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("login codes by push on for ivanov")));
    }

    /**
     * Settings → push → login codes by push: the change is confirmed by an SMS code and made by the bank;
     * the switch then shows it on.
     */
    @Test
    public void turnLoginCodesByPushOn() throws Exception {
        turnPushCodesOn();
        assertTrue(app.until(() -> app.texts().contains("Notification settings changed")));
        // OK: back on the push settings, whose switch shows what the bank holds: on; so does it opened again.
        app.press(DialogInterface.BUTTON_POSITIVE);
        android.app.Activity manage = app.activity;
        app.back();
        Shadows.shadowOf(app.activity).receiveResult(manage.getIntent(), Shadows.shadowOf(manage).getResultCode(),
                Shadows.shadowOf(manage).getResultIntent());
        assertTrue(((android.widget.CompoundButton) app.activity.findViewById(R.id.auth_code_push_switch)).isChecked());
        pushSettingsScreen();
        assertTrue(((android.widget.CompoundButton) app.activity.findViewById(R.id.auth_code_push_switch)).isChecked());
    }

    /** A push as the push service hands it to the app (FCMInteractionService.onMessageReceived). */
    static void push(String type, String text, String id) {
        com.valritix.mbcphone.ms.push.FCMInteractionService service =
                Robolectric.setupService(com.valritix.mbcphone.ms.push.FCMInteractionService.class);
        Bundle data = new Bundle();
        data.putString("text", text);
        data.putString("messagetp", type);
        data.putString("messageid", id);
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
    }

    /**
     * Code by push (and the info push acting on a login-code push): with login codes by push on, the next
     * sign-in's code comes as a push instead of an SMS. Over the code screen the app lists it; "request code"
     * asks the bank for its content (push/confirm), "enter code" puts the code in the field, which signs in.
     */
    @Test
    public void pushedCodeIsFilledIn() throws Exception {
        turnPushCodesOn();
        // The next start of the app, with the sign-in form.
        app.activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        app.idle();
        if (!app.until(R.id.sign_in_btn) && app.dialog() != null) {
            app.press(DialogInterface.BUTTON_POSITIVE).until(R.id.sign_in_btn);
        }
        String smsBefore = app.server.lastCode();
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        assertTrue(log(), app.until(() -> log().contains("CODE to UsualPush:")));
        assertTrue(app.until(R.id.code));
        assertEquals(smsBefore, app.server.lastCode());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("PUSH (\\S+) CODE to").matcher(log());
        assertTrue(m.find());
        push("CODE", "Код для входа", m.group(1));
        app.idle();
        assertTrue(app.texts(), clickText("Get code"));
        assertTrue(log(), app.until(() -> log().contains("push " + m.group(1) + " confirmed")));
        assertTrue(app.until(() -> app.texts().contains("Enter code")));
        assertTrue(clickText("Enter code"));
        assertTrue(log(), app.until(() -> log().indexOf("code accepted for ivanov", log().indexOf("PUSH ")) > 0));
        assertTrue(app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
    }

    /**
     * Signed in, on the main screen, an info push arrives (as the push service hands it over): the app
     * lists it; closing it sends the bank the read receipt (push/confirm), and the list closes.
     */
    @Test
    public void infoPushIsListedAndItsReadReceiptSent() throws Exception {
        app = AppDriver.signIn(AppDriver.bank());
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("dictionary/account/user")));
        app.idle();
        // The receipt is sent with no callback: nothing of it may fail in the background.
        java.util.List<Throwable> failed = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e));
        push("INFO", "Режим работы в праздничные дни", "P3");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Режим работы в праздничные дни")));
        assertTrue(clickText("Close"));
        assertTrue(log(), app.until(() -> log().contains("push P3 confirmed")));
        assertTrue(app.until(() -> !app.texts().contains("Режим работы в праздничные дни")));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", failed.toString());
    }

    /** The bank also offers English (a second language of the data file). */
    static final String ENGLISH = "  <language id=\"2\" system=\"en\" shortName=\"EN\" name=\"English\" internationalName=\"English\">\n"
            + "    <l key=\"authError\" value=\"Wrong login or password\"/>\n"
            + "    <l key=\"noAccounts\" value=\"No accounts available\"/>\n"
            + "  </language>\n";

    /**
     * With a second language offered by the bank, Settings shows "application language"; the user picks
     * English in the list and saves: the app loads the English texts (dictionary/localization with its id) and
     * the screen closes for the app to be shown again in English.
     */
    @Test
    public void changeTheLanguageToEnglish() throws Exception {
        openSettings(AppDriver.bank("  <!-- Users.", ENGLISH + "  <!-- Users.", "<l key=\"noAccounts\" value=\"Нет доступных счетов\"/>",
                "<l key=\"noAccounts\" value=\"Нет доступных счетов\"/><l key=\"applicationLanguage\" value=\"Язык приложения\"/>"
                        + "<l key=\"bottomMenu\" value=\"Нижнее меню\"/>"));
        assertTrue(app.texts(), app.activity.findViewById(R.id.settings_item_app_language).isShown());
        // the rows in the bank's language (its pack loaded at the start)
        assertTrue(app.texts(), app.texts().contains("Язык приложения") && app.texts().contains("Нижнее меню"));
        app.click(R.id.settings_item_app_language);
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("English")));
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.activity.findViewById(R.id.languagesList);
        tap(list, find(list, "English"));
        // the chosen language marked, the other not
        android.widget.CheckedTextView english = list.findContainingItemView(find(list, "English")).findViewById(R.id.languageName);
        android.widget.CheckedTextView russian = list.findContainingItemView(find(list, "Russian")).findViewById(R.id.languageName);
        assertTrue(english.isChecked() && english.getCheckMarkDrawable().getCurrent().getIntrinsicWidth() > 0);
        assertTrue(!russian.isChecked() && russian.getCheckMarkDrawable().getCurrent().getIntrinsicWidth() <= 0);
        // Save inset from the screen's edges
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.saveLanguageBtn)));
        app.click(R.id.saveLanguageBtn);
        assertTrue(app.texts(), app.texts().contains("English"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
        assertEquals("2", app.activity.getSharedPreferences("prefs_key_localization", 0).getString("prefs_key_language_id", ""));
        assertEquals("No accounts available", Localization.getLocalizedString(app.activity, R.string.noAccounts));
        // The sign-in form, with two languages, shows its language button, worded
        app.activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertTrue(app.until(R.id.sign_in_btn));
        android.view.View language = app.activity.findViewById(R.id.icon_localization);
        assertTrue(language.isShown() && "Application language".equals(String.valueOf(language.getContentDescription())));
        // its placeholder art carries the word Language
        assertEquals(R.drawable.ic_language, Shadows.shadowOf(((android.widget.ImageView) language).getDrawable()).getCreatedFromResId());
    }

    /** A tap on the list row that shows the view (what the list's touch listener reads). */
    void tap(androidx.recyclerview.widget.RecyclerView list, android.view.View inRow) throws InterruptedException {
        android.view.View row = list.findContainingItemView(inRow);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.idle();
    }

    /**
     * Settings → bottom menu: the items the user may have in the bottom bar are listed with switches
     * (the list laid out at a phone's height: the test screen shows two rows); Services switched off and Deposits
     * (one of the items the bank offers besides those the bar starts with) and Tariffs on, Back asks to save, and the bar
     * is saved for the user with the change and the main screen opened again, its bar showing Tariffs, which opens.
     */
    @Test
    public void takeServicesOffTheBottomMenu() throws Exception {
        openSettings();
        app.click(R.id.settings_item_bottom_menu);
        app.follow();
        android.view.View list = app.activity.findViewById(R.id.allItemsRecyclerView);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertTrue(app.texts(), app.texts().contains("New document") && app.texts().contains("Letters")
                && app.texts().contains("Services"));
        // the bar's preview under its words
        assertTrue(app.texts(), app.texts().contains("Preview") && app.texts().contains("Drag to change the order"));
        // on a phone's screen (1080x1920) the preview is as high as its row of icons, the rest is the list's;
        // Reset to default is a button
        android.view.View root = app.activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.view.ViewGroup preview = app.activity.findViewById(R.id.bottomItemsRecyclerView);
        assertEquals(preview.getChildAt(0).getHeight(), preview.getHeight());
        // its two lines inset from the screen's edge
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.previewTitle)) > 0 && Views.textLeft(app.activity.findViewById(R.id.moveToChangeTitle)) > 0);
        assertTrue(app.activity.findViewById(R.id.resetButton) instanceof android.widget.Button);
        android.view.View row = find(list, "Services");
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        androidx.appcompat.widget.SwitchCompat on = switchOf(row, true);
        // the row's switch beside its name, not on a line of its own
        assertTrue(on.getLeft() > 0 && on.getTop() < find(row, "Services").getBottom());
        on.performClick();
        app.idle();
        // an item the bank offers for the bar besides those it starts with, switched on (the list laid out again),
        // and Tariffs (the user has the tariffs right), a sixth item: it takes the place of the first the user may drop
        for (String item : new String[] {"Deposits", "Tariffs"}) {
            list.layout(0, 0, 480, 2000);
            row = find(list, item);
            while (row.getParent() != list) {
                row = (android.view.View) row.getParent();
            }
            switchOf(row, false).performClick();
            app.idle();
        }
        app.activity.onBackPressed();
        app.idle();
        assertTrue(app.dialog() != null);
        app.press(DialogInterface.BUTTON_POSITIVE);
        java.util.List<String> saved = MBSClient.instance.dbHelper.loadMenuOrder("ivanov");
        // Main and Menu stay; the item switched on goes to the end of the bar (the user drags it elsewhere)
        assertEquals("[Main, FreeDocs, Menu, Investments, Tariffs]", saved.toString());
        assertEquals(com.valritix.mbcphone.activities.MainScreenActivity.class.getName(),
                Shadows.shadowOf(app.activity).peekNextStartedActivity().getComponent().getClassName());
        // the main screen's bar shows Tariffs, and a tap on it opens the tariffs
        app.follow();
        android.view.View bar = ((com.valritix.mbcphone.activities.MainScreenActivity) app.activity).navigator.navigationView;
        assertTrue(app.texts(), app.until(() -> Views.text(bar, "Tariffs") != null));
        Views.tap(Views.text(bar, "Tariffs"));
        app.idle();
        assertTrue(log(), app.asked("dictionary/tariffs/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Расчётно-кассовое обслуживание")));
    }

    /** The first enabled switch under the view that is on (checked) or off. */
    static androidx.appcompat.widget.SwitchCompat switchOf(android.view.View v, boolean checked) {
        if (v instanceof androidx.appcompat.widget.SwitchCompat && v.isEnabled() && ((androidx.appcompat.widget.SwitchCompat) v).isChecked() == checked) {
            return (androidx.appcompat.widget.SwitchCompat) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.appcompat.widget.SwitchCompat f = switchOf(((android.view.ViewGroup) v).getChildAt(i), checked);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Frames only as the clock moves (AppDriver.idle moves it): a code screen's countdown (minutes long) would
     * otherwise be run through frame by frame at once.
     */
    static void framesFollowTheClock() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** Clicks the view of the dialog or screen in front that shows the text (or its clickable parent). */
    boolean clickText(String text) throws InterruptedException {
        android.view.View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.activity.getWindow().getDecorView();
        android.view.View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
        }
        if (v == null) return false;
        v.performClick();
        app.idle();
        return true;
    }

    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * A user with several ways to confirm the sign-in (sidorov: SMS, e-token, ElbeTor) chooses among them;
     * with the e-token the code screen asks for the token's code (no SMS timer), which signs the user in.
     */
    @Test
    public void chooseTheEtokenAndSignInWithItsCode() throws Exception {
        app = AppDriver.start().toSignInForm();
        app.type(R.id.login, "sidorov").type(R.id.pwd, "Sidorov#3").click(R.id.sign_in_btn);
        assertTrue(app.until(() -> app.dialog() != null));
        String methods = app.texts();
        assertTrue(methods, methods.contains("SMS +7926***4433") && methods.contains("e-токен ETU4") && methods.contains("ElbeTor"));
        assertTrue(clickText("e-токен"));
        assertTrue(log(), app.until(() -> log().contains("sent to e-token ETU4 for sign-in of sidorov")));
        assertTrue(app.until(R.id.code));
        assertTrue(app.texts(), app.texts().contains("Device: ETU4"));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("code accepted for sidorov")));
        assertTrue(app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
        assertEquals(com.valritix.mbcphone.activities.MainScreenActivity.class.getName(),
                Shadows.shadowOf(app.activity).peekNextStartedActivity().getComponent().getClassName());
    }

    /**
     * "Send again": the SMS code screen counts the code's lifetime down (passTimeToLive, 300 s here); once it
     * ran out the screen offers to send the code again, which asks the bank for a new code; the new one signs in.
     */
    @Test
    public void sendTheSmsCodeAgainOnceItsTimeRanOut() throws Exception {
        app = AppDriver.start().toSignInForm();
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        assertTrue(app.until(R.id.code));
        String first = app.server.lastCode();
        assertTrue(!app.activity.findViewById(R.id.btn_code_action).isShown());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(301, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(app.until(R.id.btn_code_action));
        app.click(R.id.btn_code_action);
        assertTrue(log(), app.until(() -> !first.equals(app.server.lastCode())));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(log(), app.until(() -> log().contains("code accepted for ivanov")));
        assertTrue(app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
    }

    /** A wrong e-token code is refused with the tries left, in the words for a code (not an SMS code). */
    @Test
    public void wrongEtokenCodeTellsTheTriesLeft() throws Exception {
        app = AppDriver.start().toSignInForm();
        app.type(R.id.login, "sidorov").type(R.id.pwd, "Sidorov#3").click(R.id.sign_in_btn);
        assertTrue(app.until(() -> app.dialog() != null));
        assertTrue(clickText("e-токен"));
        assertTrue(app.until(R.id.code));
        String wrong = app.server.lastCode().equals("000000") ? "111111" : "000000";
        app.type(R.id.code, wrong);
        assertTrue(log(), app.until(() -> log().contains("wrong code for sidorov, attempts left 2")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Wrong code. Attempts left: 2")));
    }

    /**
     * The user confirms the sign-in with the ElbeTor key. The app opens its ElbeTor confirmation
     * (ElbeTorAuthFragment; no key on this device: the offline presenter) and starts the ElbeTor step with the
     * bank; this bank has no ElbeTor licence, so the bank refuses it and the user is told so. That is where the
     * job stops here: the key and its SDK server need the licence.
     */
    @Test
    public void elbeTorConfirmationStopsAtTheMissingLicence() throws Exception {
        app = AppDriver.start().toSignInForm();
        app.type(R.id.login, "sidorov").type(R.id.pwd, "Sidorov#3").click(R.id.sign_in_btn);
        assertTrue(app.until(() -> app.dialog() != null));
        assertTrue(clickText("ElbeTor"));
        assertTrue(log(), app.until(() -> log().contains("refused auth/start/elbetor: L101")));
        assertTrue(app.until(() -> app.texts().contains("нет лицензии")));
        assertTrue(((androidx.fragment.app.FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("PAY_CONTROL_AUTH_FRAGMENT") instanceof app.screens.ElbeTorAuthFragment);
    }

    /**
     * Menu → ElbeTor → "add key" → the key registration wizard, whose first step is the SDK's QR scanner
     * (camera; the test hands back sidorov's key QR as it would be read). The bank knows the key (its check),
     * the key is shown; Next hands it to the ElbeTor SDK, whose stand-in refuses it (no licence): the user is told.
     */
    @Test
    public void registerKeyStopsAtTheSdksLicence() throws Exception {
        app = Docs.signInAsSidorov().mainPageLoaded();
        app.tapMenuRow(MenuSection2.PAY_CONTROL);
        assertTrue(app.texts(), app.texts().contains("Add key"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.click(R.id.action_button);
        assertEquals(com.valritix.mbcphone.activities.RegisterFenbeRenActivity.class, app.follow().getClass());
        Intent scanner = Shadows.shadowOf(app.activity).peekNextStartedActivity();
        assertEquals(com.altatro.elbetor.sdk.PCQRScannerActivity.class.getName(), scanner.getComponent().getClassName());
        android.app.Instrumentation device = new android.app.Instrumentation();
        device.callActivityOnPause(app.activity);
        Shadows.shadowOf(app.activity).receiveResult(scanner, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("qr_scan_result", "PC\nSYS-1\nPC-u4\n2\n1\n2027-12-31\n0\nhttps://pc.bank.test/online\nhttps://pc.bank.test/is")
                .putExtra("qr_scan_key", true));
        device.callActivityOnResume(app.activity);
        assertTrue(log(), app.until(() -> log().contains("dictionary/checkkey/elbetor")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("31.12.2027") && app.texts().contains("PC-u4")));
        app.click(R.id.nextStepButton);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The key information was not saved")));
    }

    /**
     * Menu → ElbeTor, transactions tab: "scan the transaction QR" opens the confirmation screen, which
     * starts the SDK's QR scanner (camera); the scanned transaction's key is then loaded from the SDK, which
     * has none without a licence: the user is told, and the screen closes.
     */
    @Test
    public void confirmTransactionReachesTheQrScanner() throws Exception {
        app = AppDriver.mainPage();
        app.tapMenuRow(MenuSection2.PAY_CONTROL);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.click(R.id.btn_two);
        assertTrue(app.texts(), app.texts().contains("Scan operation QR code"));
        app.click(R.id.action_button);
        assertEquals(com.valritix.mbcphone.activities.ConfirmPCTransactionActivity.class, app.follow().getClass());
        Intent scanner = Shadows.shadowOf(app.activity).peekNextStartedActivity();
        assertEquals(com.altatro.elbetor.sdk.PCQRScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner hands back the transaction's QR (as the camera's would be read): the screen, paused
        // meanwhile, gets the result, then resumes; the SDK's key refused for want of a licence is told.
        android.app.Instrumentation device = new android.app.Instrumentation();
        device.callActivityOnPause(app.activity);
        Shadows.shadowOf(app.activity).receiveResult(scanner, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("qr_scan_result", "PC\nivanov\nT-1001\nSYS\n1\n1\nПлатёж 48: 84000.00 RUB"));
        device.callActivityOnResume(app.activity);
        // Its key (the transaction's user's) is looked for in the SDK's store, which the unlicensed SDK leaves
        // empty: the app says which key it could not load.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The key could not be loaded: ivanov")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
    }

    /**
     * Reset a forgotten PIN: a PIN set after sign-in, the next start offers the PIN keypad; "forgot code"
     * asks for confirmation, and OK resets the PIN with the bank and opens the sign-in form.
     */
    @Test
    public void forgottenPinIsResetAndTheSignInFormShown() throws Exception {
        app = AppDriver.signInSettingPin();
        assertTrue(app.texts(), app.until(R.id.label_forgot_code));
        app.click(R.id.label_forgot_code);
        assertTrue(app.texts(), app.texts().contains("The PIN code will be reset"));
        // The dialog's OK sits in its negative slot (ClickHandler 7).
        app.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(log(), app.until(() -> log().contains("PIN reset on device 5a1e0c3d9b7f2468")));
        assertTrue(app.until(R.id.sign_in_btn));
    }
}
